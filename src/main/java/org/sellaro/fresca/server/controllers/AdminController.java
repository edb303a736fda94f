/*
 * Serves the server-rendered admin pages: each handler names a view under admin/ and fills its
 * model from the author and aspect repositories. The author list gets three count maps keyed by
 * author id, which stringifyKey turns into string keys. Deleting an author is the only change of
 * state here; it is admin-only, accepts only POST, clears the "summaries" cache and redirects back
 * to the list.
 */
package org.sellaro.fresca.server.controllers;

import java.util.LinkedHashMap;
import java.util.Map;

import org.sellaro.fresca.server.dao.AspectRepository;
import org.sellaro.fresca.server.dao.AutorRepository;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.security.access.annotation.Secured;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

@Controller
public class AdminController {

    @Autowired
    private AspectRepository aspectRepository;

    @Autowired
    private AutorRepository autorRepository;

    /**
     * Sends the bare path to the trailing-slash form that index serves.
     */
    @RequestMapping("/admin")
    public String admin() {
        return "redirect:/admin/";
    }

    @RequestMapping("/admin/")
    public ModelAndView index() {
        ModelAndView mv = new ModelAndView("admin/index");
        mv.addObject("sintezaBaza", autorRepository.getSintezaBaza());
        return mv;
    }

    @RequestMapping("/admin/aspecte/lista")
    public ModelAndView listaAspecte() {
        ModelAndView mv = new ModelAndView("admin/aspecte/lista");
        mv.addObject("aspecte", aspectRepository.getAspecte());
        return mv;
    }

    @RequestMapping("/admin/autori/lista")
    public ModelAndView listaAutori() {
        ModelAndView mv = new ModelAndView("admin/autori/lista");
        // These three maps give the number of works, fragments and maxims for each author id, in
        // the order the count queries return them. An author absent from a map has no rows for
        // that count.
        mv.addObject("autori", autorRepository.getAutoriSinteza());
        mv.addObject("lucrari", stringifyKey(autorRepository.getSintezaLucrari()));
        mv.addObject("fragmente", stringifyKey(autorRepository.getSintezaFragmente()));
        mv.addObject("maxime", stringifyKey(autorRepository.getSintezaMaxime()));
        return mv;
    }
    
    /**
     * Post-redirect-get: after the delete the browser loads a fresh list instead of keeping a POST
     * it could resend.
     */
    @PostMapping("/admin/autori/{id}/stergere")
    @Secured("ADMIN")
    @CacheEvict(value = "summaries", allEntries = true)
    public String stergereAutor(@PathVariable("id") Integer id) {
        autorRepository.stergeAutor(id);
        return "redirect:/admin/autori/lista";
    }

    /**
     * Only the id goes into the model; no author data is loaded here.
     */
    @RequestMapping("/admin/autori/{id}/editare")
    public ModelAndView editareAutor(@PathVariable("id") Integer id) {
        ModelAndView mv = new ModelAndView("admin/autori/editare");
        mv.addObject("idAutor", id);
        return mv;
    }

    @RequestMapping("/admin/autori/adaugare")
    public String adaugareAutor() {
        return "admin/autori/adaugare";
    }

    /**
     * Copies the map with each Integer key turned into its decimal string, so {12=3} becomes
     * {"12"=3}, in the source map's iteration order. An empty map gives an empty map.
     */
    private Map<String, Integer> stringifyKey(Map<Integer, Integer> m) {
        Map<String, Integer> map = new LinkedHashMap<>();
        m.forEach((key, value) -> map.put(key + "", value));
        return map;
    }

    @RequestMapping("/admin/word-import")
    public String wordImport() {
        return "admin/word-import";
    }
}
