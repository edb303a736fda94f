/*
 * Builds HTML table rows from author fragment summaries, one row per author. Each row has a name
 * cell, a letter badge whenever the surname's initial changes from the previous author, and one
 * cell per aspect marked when that aspect's count is positive. A second method serializes aspects
 * to pretty-printed JSON.
 */
package org.sellaro.fresca.server.util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;

import org.sellaro.fresca.server.model.Aspect;
import org.sellaro.fresca.server.model.AutorFragmentSummary;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Component;
import org.springframework.web.util.HtmlUtils;

@Component
public class FrescaPreRenderer {

    /**
     * Spring uses the single list argument as the cache key, so a later call with an equal list
     * gets the stored HTML back without rebuilding it.
     */
    @Cacheable("summaries")
    public String render(List<AutorFragmentSummary> fresca) {
        StringBuilder sb = new StringBuilder();
        int rowIdx = 1;
        // '\n' never starts a name, so the first author always gets a letter badge
        char lastFirstLetter = '\n';
        for (AutorFragmentSummary line : fresca) {
            sb.append("<tr data-row=\"" + rowIdx++ + "\" data-author-id=\"" + line.getAutor().getId() + "\">\n");
            sb.append(" <td data-column=\"0\" class=\"autor\">")
                    .append(HtmlUtils.htmlEscape(line.getAutor().getPrenume()))
                    .append(" ")
                    .append(HtmlUtils.htmlEscape(line.getAutor().getNume()));
            // An empty surname adds no badge and leaves lastFirstLetter unchanged, so the next
            // author is compared with the earlier initial.
            char[] chars = line.getAutor().getNume().toCharArray();
            if (chars.length > 0) {
                char firstLetter = chars[0];
                // badge marks where a new initial starts in the list
                if (firstLetter != lastFirstLetter) {
                    lastFirstLetter = firstLetter;
                    sb.append("<span class=\"badge badge-light letter-").append(HtmlUtils.htmlEscape(String.valueOf(firstLetter))).append("\">")
                            .append(HtmlUtils.htmlEscape(String.valueOf(lastFirstLetter)))
                            .append("</span>");
                }
            }
            sb.append("</td>");
            // Aspect columns start at 1 because column 0 holds the author, and they follow the
            // map's own value order.
            int colIdx = 1;
            for (Integer nrFragmente : line.getNumarFragmentePerAspect().values()) {
                sb.append(" <td data-column=\"" + colIdx++ + "\">")
                        .append(nrFragmente > 0 ? "&#9632;" : "")
                        .append("</td>");
            }

            sb.append("</tr>\n");
        }
        return sb.toString();
    }

    public String renderToJSExpression(List<Aspect> aspecte) {
        ObjectMapper om = new ObjectMapper();
        try {
            return om.writerWithDefaultPrettyPrinter().writeValueAsString(aspecte);
        } catch (JsonProcessingException e) {
            // Serialization failures are rethrown unchecked, so callers need no checked exception
            // handling.
            throw new RuntimeException(e);
        }
    }
}
