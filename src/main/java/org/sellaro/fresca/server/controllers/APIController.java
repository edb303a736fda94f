/*
 * Serves the JSON API: the aspect list, one author with or without nested works, and per-author
 * aggregates built as L1Autor or L2Autor objects from each author's deep-loaded works. Each
 * aggregate walks work, fragment and aspect id in nested loops and hands every item to the
 * builder, keyed by aspect id. Two admin-only POST endpoints pass whole lists to the repositories
 * for saving and then clear all entries of the "summaries" cache.
 */
package org.sellaro.fresca.server.controllers;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.sellaro.fresca.server.dao.AspectRepository;
import org.sellaro.fresca.server.dao.AutorRepository;
import org.sellaro.fresca.server.dao.LucrareRepository;
import org.sellaro.fresca.server.model.Aspect;
import org.sellaro.fresca.server.model.Autor;
import org.sellaro.fresca.server.model.Fragment;
import org.sellaro.fresca.server.model.L1Autor;
import org.sellaro.fresca.server.model.L2Autor;
import org.sellaro.fresca.server.model.Lucrare;
import org.sellaro.fresca.server.model.Maxima;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.security.access.annotation.Secured;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class APIController {
    
    @Autowired
    private AspectRepository aspectRepository;
    
    @Autowired
    private AutorRepository autorRepository;

    @Autowired
    private LucrareRepository lucrareRepository;

    @ResponseBody
    @GetMapping("/aspecte")
    public List<Aspect> listaAspecte() {
        return aspectRepository.getAspecte();
    }

    /**
     * The repository returns null when no author has this id. Because deep defaults to true, works
     * come with their nested content unless ?deep=false is passed.
     */
    @ResponseBody
    @GetMapping("/autor/{id}")
    public Autor autor(@PathVariable("id") Integer idAutor, @RequestParam(value = "deep", defaultValue = "true") Boolean deep) {
        return autorRepository.getAutor(idAutor, deep);
    }

    /**
     * The path takes a comma-separated id list, for example /autor/3,5/l1, which Spring converts
     * to [3, 5]. The LinkedHashMap keeps the answer in request order, and a repeated id is rebuilt
     * and replaces its earlier value.
     */
    @ResponseBody
    @GetMapping("/autor/{idAutori}/l1")
    public Map<Integer, L1Autor> autorL1(@PathVariable("idAutori") List<Integer> idAutori) {
        Map<Integer, L1Autor> situatii = new LinkedHashMap<>();
        for (Integer idAutor : idAutori) {
            L1Autor situatieAutor = new L1Autor();
            List<Lucrare> lucrariAutor = lucrareRepository.getLucrariAutorDeep(idAutor);
            for (Lucrare lucrare : lucrariAutor) {
                // Every work is registered, even one with no fragments or aspects.
                situatieAutor.adaugaLucrare(lucrare);
                // A fragment is added once per aspect id it carries, and each of its maxims also
                // once per aspect id. For example, a fragment with aspects {4, 7} and two maxims
                // gives two adaugaFragment calls and four adaugaMaxima calls.
                for (Fragment fragment : lucrare.getFragmente()) {
                    for (Integer idAspect : fragment.getAspecte()) {
                        situatieAutor.adaugaFragment(idAspect, fragment, lucrare);
                    }
                    for (Maxima maxima : fragment.getMaxime()) {
                        for (Integer idAspect : fragment.getAspecte()) {
                            situatieAutor.adaugaMaxima(idAspect, maxima, fragment, lucrare);
                        }
                    }
                }
            }
            situatii.put(idAutor, situatieAutor);
        }
        return situatii;
    }

    /**
     * Same walk as autorL1 but without the maxims: each fragment is added once per aspect id it
     * carries, and results keep request order.
     */
    @ResponseBody
    @GetMapping("/autor/{idAutori}/l2")
    public Map<Integer, L2Autor> autorL2(@PathVariable("idAutori") List<Integer> idAutori) {
        Map<Integer, L2Autor> situatii = new LinkedHashMap<>();
        for (Integer idAutor : idAutori) {
            L2Autor situatieAutor = new L2Autor();
            List<Lucrare> lucrariAutor = lucrareRepository.getLucrariAutorDeep(idAutor);
            for (Lucrare lucrare : lucrariAutor) {
                situatieAutor.adaugaLucrare(lucrare);
                for (Fragment fragment : lucrare.getFragmente()) {
                    for (Integer idAspect : fragment.getAspecte()) {
                        situatieAutor.adaugaFragment(idAspect, fragment, lucrare);
                    }
                }
            }
            situatii.put(idAutor, situatieAutor);
        }
        return situatii;
    }

    /**
     * Admin-only. The "summaries" cache is cleared only after the method returns normally, so a
     * save that throws leaves the cache as it was.
     */
    @Secured("ADMIN")
    @ResponseBody
    @PostMapping("/save/aspecte")
    @CacheEvict(value = "summaries", allEntries = true)
    public String salveazaAspecte(@RequestBody List<Aspect> aspecte) {
        aspectRepository.saveAspecte(aspecte);
        return "OK";
    }

    /**
     * Same contract as salveazaAspecte. Authors with negative ids are inserted and the others
     * updated together with their works, and the plain text OK is the response body.
     */
    @Secured("ADMIN")
    @ResponseBody
    @PostMapping("/save/autori")
    @CacheEvict(value = "summaries", allEntries = true)
    public String salveazaAutori(@RequestBody List<Autor> autori) {
        autorRepository.saveAutori(autori);
        return "OK";
    }
}
