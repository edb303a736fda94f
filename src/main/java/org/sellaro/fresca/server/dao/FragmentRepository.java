/*
 * Loads and saves the fragments of one lucrare through named-parameter SQL taken from
 * configuration, together with each fragment's aspect ids and, through MaximaRepository, its
 * maxime. Reading runs one query for the fragments and a second for their aspect links, and joins
 * the two in memory by fragment id; the deep variant then adds each fragment's maxime. Saving
 * syncs the stored set with the given list: stored fragments missing from the list are removed
 * through four statements bound to their ids. Each given fragment is then updated or inserted by
 * the sign of its id, and its aspects and maxime are rewritten under the id it ends up with.
 */
package org.sellaro.fresca.server.dao;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.sellaro.fresca.server.model.Fragment;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
public class FragmentRepository {

    @Autowired
    private NamedParameterJdbcTemplate template;

    @Autowired
    private MaximaRepository maximaRepository;

    /**
     * Every SQL text comes from a sql.* property, so the statements live in configuration; the
     * mappers here read the columns id, continut, continut_detaliat, id_fragment and id_aspect.
     */
    @Value("${sql.listaFragmenteLucrare}")
    private String listaFragmenteLucrareSQL;

    @Value("${sql.listaAspecteFragmenteLucrare}")
    private String listaAspecteFragmenteLucrareSQL;

    @Value("${sql.insertAspecteFragment}")
    private String insertAspecteFragmentSQL;

    @Value("${sql.updateFragment}")
    private String updateFragmentSQL;

    @Value("${sql.insertFragment}")
    private String insertFragmentSQL;

    @Value("${sql.deleteAspecteMaximeFragmente}")
    private String deleteAspecteMaximeFragmenteSQL;

    @Value("${sql.deleteMaximeFragmente}")
    private String deleteMaximeFragmenteSQL;

    @Value("${sql.deleteAspecteFragmente}")
    private String deleteAspecteFragmenteSQL;

    @Value("${sql.deleteFragmente}")
    private String deleteFragmenteSQL;

    @Value("${sql.identity}")
    private String identitySQL;

    public List<Fragment> getFragmenteLucrare(int idLucrare) {
        List<Fragment> fragmente = template.query(listaFragmenteLucrareSQL, Collections.singletonMap("id_lucrare", idLucrare), (rs, rowNum) -> {
            return new Fragment(rs.getInt("id"), rs.getString("continut"), rs.getString("continut_detaliat"));
        });

        // Index by id so the second query can attach each aspect link to its fragment; every
        // id_fragment that query returns must be among the ids read above, or map.get gives null
        // and the add throws.
        Map<Integer, Fragment> map = new HashMap<>();

        fragmente.forEach(f -> map.put(f.getId(), f));

        // The row mapper is run only for its side effect of filling the aspect lists and returns
        // null, so the list that template.query builds is discarded.
        template.query(listaAspecteFragmenteLucrareSQL, Collections.singletonMap("id_lucrare", idLucrare), (rs, rowNum) -> {
             map.get(rs.getInt("id_fragment")).getAspecte().add(rs.getInt("id_aspect")); return null;
        });

        return fragmente;
    }

    /**
     * Costs two more queries per fragment, since getMaximeFragment reads the maxime and then their
     * aspect links.
     */
    public List<Fragment> getFragmenteLucrareDeep(int idLucrare) {
        List<Fragment> fragmenteLucrare = getFragmenteLucrare(idLucrare);

        for (Fragment fragment : fragmenteLucrare) {
            fragment.setMaxime(maximaRepository.getMaximeFragment(fragment.getId()));
        }

        return fragmenteLucrare;
    }

    @Transactional
    public void saveFragmente(int idLucrare, List<Fragment> fragmente) {
        // Ids to delete are the stored ones minus the incoming ones; e.g. stored {3, 5, 8} with
        // incoming ids {5, -1} leaves {3, 8}, while 5 is updated and -1 is inserted. New fragments
        // carry negative ids, so they never match a stored one.
        Set<Integer> deSters = getFragmenteLucrare(idLucrare).stream().map(Fragment::getId).collect(Collectors.toSet());

        deSters.removeAll(fragmente.stream().map(Fragment::getId).collect(Collectors.toSet()));

        // Skipped when nothing is removed, so the statements never receive an empty set; each gets
        // the whole set under ids, which NamedParameterJdbcTemplate expands into one placeholder
        // per element.
        if (!deSters.isEmpty()) {
            template.update(deleteAspecteMaximeFragmenteSQL, Collections.singletonMap("ids", deSters));
            template.update(deleteMaximeFragmenteSQL, Collections.singletonMap("ids", deSters));
            template.update(deleteAspecteFragmenteSQL, Collections.singletonMap("ids", deSters));
            template.update(deleteFragmenteSQL, Collections.singletonMap("ids", deSters));
        }

        for (Fragment fragment: fragmente) {
            Map<String, ?> parameters = new HashMap<String, Object>() {{
                // Only an existing fragment binds id; zero counts as existing.
                if (fragment.getId() >= 0) {
                    put("id", fragment.getId());
                }
                put("id_lucrare", idLucrare);
                put("continut", fragment.getContinut());
                put("continut_detaliat", fragment.getContinutDetaliat());
            }};
            if (fragment.getId() >= 0) {
                template.update(updateFragmentSQL, parameters);
            } else {
                template.update(insertFragmentSQL, parameters);
                // The value from the identity query becomes the id on the passed object, so the
                // caller sees it and the aspects and maxime below are saved under it.
                fragment.setId(template.queryForObject(identitySQL, Collections.emptyMap(), Integer.class));
            }
            // A plain self-call that does not pass through the Spring proxy, so it runs inside
            // this method's transaction; saveMaxime goes through the injected bean and joins it
            // under the default propagation.
            saveAspecteFragment(fragment.getId(), fragment.getAspecte());
            maximaRepository.saveMaxime(fragment.getId(), fragment.getMaxime());
        }
    }

    /**
     * Replaces the fragment's aspect links wholesale: a one-entry batch of deleteAspecteFragmente
     * with a single-element ids set, then one insert per aspect id in list order; an empty list
     * yields an empty insert batch.
     */
    @Transactional
    public void saveAspecteFragment(int idFragment, List<Integer> aspecte) {
        List<Map<String, ?>> parameters = new LinkedList<>();
        for (Integer aspect: aspecte) {
            parameters.add(new HashMap<String, Object> () {{
                put("id_fragment", idFragment);
                put("id_aspect", aspect);
            }});
        }

        template.batchUpdate(deleteAspecteFragmenteSQL, new Map[]{Collections.singletonMap("ids", Collections.singleton(idFragment))});
        template.batchUpdate(insertAspecteFragmentSQL, parameters.toArray(new Map[] {}));
    }
}
