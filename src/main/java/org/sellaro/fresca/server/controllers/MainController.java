/*
 * Renders the home page. It loads the summary rows and the aspect list once and puts both into the
 * model twice: as raw objects, and as text pre-rendered by FrescaPreRenderer, a JavaScript
 * expression for the aspects and markup for the rows.
 */
package org.sellaro.fresca.server.controllers;

import java.util.List;

import org.sellaro.fresca.server.dao.AspectRepository;
import org.sellaro.fresca.server.dao.FrescaDao;
import org.sellaro.fresca.server.model.Aspect;
import org.sellaro.fresca.server.model.AutorFragmentSummary;
import org.sellaro.fresca.server.util.FrescaPreRenderer;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

@Controller
public class MainController {

    @Autowired
    private FrescaDao frescaDao;

    @Autowired
    private AspectRepository aspectRepository;

    @Autowired
    private FrescaPreRenderer frescaPreRenderer;

    @RequestMapping("/")
    public ModelAndView index() {
        ModelAndView mv = new ModelAndView("index");
        List<AutorFragmentSummary> summaryFresca = frescaDao.getSummaryFresca();
        List<Aspect> aspecte = aspectRepository.getAspecte();
        mv.addObject("fresca", summaryFresca);
        mv.addObject("aspecte", aspecte);
        // Both pre-rendered values are built from the same two lists as the raw ones, so within
        // one request the template and the script see the same data.
        mv.addObject("aspecteJSExpression", frescaPreRenderer.renderToJSExpression(aspecte));
        mv.addObject("frescaRowsPreRenderedMarkup", frescaPreRenderer.render(summaryFresca));
        return mv;
    }
}
