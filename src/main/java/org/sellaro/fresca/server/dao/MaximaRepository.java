/*
 * Reads and saves the maxime of one fragment together with the aspect ids attached to each,
 * following the same pattern as the fragment layer one level down. getMaximeFragment runs one
 * query for the maxime and one for their aspect links, merged by maxima id. saveMaxime uses it to
 * find the stored maxime and deletes those no longer listed. It then updates or inserts the rest
 * by the sign of the id and rewrites each one's aspect links.
 */
package org.sellaro.fresca.server.dao;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.sellaro.fresca.server.model.Maxima;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
public class MaximaRepository {

    @Autowired
    private NamedParameterJdbcTemplate template;

    @Value("${sql.listaMaximeFragment}")
    private String listaMaximeFragmentSQL;

    @Value("${sql.listaAspecteMaximeFragment}")
    private String listaAspecteMaximeFragmentSQL;

    @Value("${sql.insertAspecteMaxima}")
    private String insertAspecteMaximaSQL;

    @Value("${sql.updateMaxima}")
    private String updateMaximaSQL;

    @Value("${sql.insertMaxima}")
    private String insertMaximaSQL;

    @Value("${sql.deleteAspecteMaxime}")
    private String deleteAspecteMaximeSQL;

    @Value("${sql.deleteMaxime}")
    private String deleteMaximeSQL;

    @Value("${sql.identity}")
    private String identitySQL;

    /**
     * Every id_maxima returned by the aspect query must belong to a maxima read first, else
     * map.get is null and the add throws; that mapper returns null and runs only to fill the
     * lists.
     */
    public List<Maxima> getMaximeFragment(int idFragment) {
        List<Maxima> maxime = template.query(listaMaximeFragmentSQL, Collections.singletonMap("id_fragment", idFragment), (rs, rowNum) -> {
            return new Maxima(rs.getInt("id"), rs.getString("continut"));
        });

        Map<Integer, Maxima> map = new HashMap<>();

        maxime.forEach(m -> map.put(m.getId(), m));

        template.query(listaAspecteMaximeFragmentSQL, Collections.singletonMap("id_fragment", idFragment), (rs, rowNum) -> {
            map.get(rs.getInt("id_maxima")).getAspecte().add(rs.getInt("id_aspect")); return null;
        });

        return maxime;
    }

    @Transactional
    public void saveMaxime(int idFragment, List<Maxima> maxime) {
        // Example: stored {10, 11} with incoming {11, -2} deletes 10, updates 11 and inserts the
        // new one.
        Set<Integer> deSters = getMaximeFragment(idFragment).stream().map(Maxima::getId).collect(Collectors.toSet());

        deSters.removeAll(maxime.stream().map(Maxima::getId).collect(Collectors.toSet()));

        // Guarded so the ids parameter is never an empty set; deleteAspecteMaxime runs before
        // deleteMaxime.
        if (!deSters.isEmpty()) {
            template.update(deleteAspecteMaximeSQL, Collections.singletonMap("ids", deSters));
            template.update(deleteMaximeSQL, Collections.singletonMap("ids", deSters));
        }

        for (Maxima maxima: maxime) {
            Map<String, ?> parameters = new HashMap<String, Object>() {{
                if (maxima.getId() >= 0) {
                    put("id", maxima.getId());
                }
                put("id_fragment", idFragment);
                put("continut", maxima.getContinut());
            }};
            // Non-negative ids, zero included, are updates; the id parameter is bound only in that
            // case.
            if (maxima.getId() >= 0) {
                template.update(updateMaximaSQL, parameters);
            } else {
                template.update(insertMaximaSQL, parameters);
                // The identity value becomes this maxima's id, so saveAspecteMaxima below keys its
                // links by it.
                maxima.setId(template.queryForObject(identitySQL, Collections.emptyMap(), Integer.class));
            }
            // A plain self-call, so it runs in saveMaxime's transaction without passing through
            // the proxy.
            saveAspecteMaxima(maxima.getId(), maxima.getAspecte());
        }
    }

    /**
     * Deletes every link of the maxima through deleteAspecteMaxime with a one-element ids set,
     * then batch-inserts one row per aspect id; saveMaxime uses the same delete statement with
     * many ids.
     */
    @Transactional
    public void saveAspecteMaxima(int idMaxima, List<Integer> aspecte) {
        List<Map<String, ?>> parameters = new LinkedList<>();
        for (Integer aspect: aspecte) {
            parameters.add(new HashMap<String, Object> () {{
                put("id_maxima", idMaxima);
                put("id_aspect", aspect);
            }});
        }

        template.batchUpdate(deleteAspecteMaximeSQL, new Map[]{Collections.singletonMap("ids", Collections.singleton(idMaxima))});
        template.batchUpdate(insertAspecteMaximaSQL, parameters.toArray(new Map[] {}));
    }
}
