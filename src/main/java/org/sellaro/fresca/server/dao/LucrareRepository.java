/*
 * Lists the lucrari of all authors or of one author, and saves an author's lucrari while handing
 * the fragments of each to FragmentRepository. The deep read walks lucrare, then fragments, then
 * maxime, issuing queries per lucrare and per fragment. Saving removes stored lucrari missing from
 * the given list with five statements bound to their id set. It then updates or inserts each given
 * lucrare by the sign of its id and passes its fragments to saveFragmente under the resulting id.
 */
package org.sellaro.fresca.server.dao;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.sellaro.fresca.server.model.Lucrare;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
public class LucrareRepository {

    @Autowired
    private NamedParameterJdbcTemplate template;

    @Value("${sql.listaLucrari}")
    private String listaLucrariSQL;

    @Value("${sql.listaLucrariAutor}")
    private String listaLucrariAutorSQL;

    @Value("${sql.updateLucrare}")
    private String updateLucrareSQL;

    @Value("${sql.insertLucrare}")
    private String insertLucrareSQL;

    @Value("${sql.deleteAspecteMaximeFragmenteLucrari}")
    private String deleteAspecteMaximeFragmenteLucrariSQL;

    @Value("${sql.deleteMaximeLucrari}")
    private String deleteMaximeLucrariSQL;

    @Value("${sql.deleteAspecteFragmenteLucrari}")
    private String deleteAspecteFragmenteLucrariSQL;

    @Value("${sql.deleteFragmenteLucrari}")
    private String deleteFragmenteLucrariSQL;

    @Value("${sql.deleteLucrari}")
    private String deleteLucrariSQL;

    @Value("${sql.identity}")
    private String identitySQL;

    @Autowired
    private FragmentRepository fragmentRepository;

    /**
     * Runs without parameters and maps the same five columns as getLucrariAutor; data is read as a
     * string.
     */
    public List<Lucrare> getLucrari() {
        return template.query(listaLucrariSQL, (rs, rowNum) -> {
            return new Lucrare(rs.getInt("id"), rs.getString("titlu"), rs.getString("publicatie"), rs.getString("data"), rs.getString("sursa"));
        });
    }

    public List<Lucrare> getLucrariAutor(int idAutor) {
        return template.query(listaLucrariAutorSQL, Collections.singletonMap("id_autor", idAutor), (rs, rowNum) -> {
            return new Lucrare(rs.getInt("id"), rs.getString("titlu"), rs.getString("publicatie"), rs.getString("data"), rs.getString("sursa"));
        });
    }

    /**
     * Each lucrare costs one call to getFragmenteLucrareDeep, that is two queries plus two per
     * fragment.
     */
    public List<Lucrare> getLucrariAutorDeep(int idAutor) {
        List<Lucrare> lucrariAutor = getLucrariAutor(idAutor);

        for (Lucrare lucrare : lucrariAutor) {
            lucrare.setFragmente(fragmentRepository.getFragmenteLucrareDeep(lucrare.getId()));
        }

        return lucrariAutor;
    }

    @Transactional
    public void saveLucrari(int idAutor, List<Lucrare> lucrari) {
        // Stored ids minus incoming ones; negative incoming ids mark new lucrari and never match,
        // e.g. stored {1, 2} with incoming {2, -1} deletes 1, updates 2 and inserts -1.
        Set<Integer> deSters = getLucrariAutor(idAutor).stream().map(Lucrare::getId).collect(Collectors.toSet());

        deSters.removeAll(lucrari.stream().map(Lucrare::getId).collect(Collectors.toSet()));

        if (!deSters.isEmpty()) {
            // Each statement receives the whole non-empty set under ids, expanded by
            // NamedParameterJdbcTemplate into a placeholder list, and they run in the order
            // written.
            template.update(deleteAspecteMaximeFragmenteLucrariSQL, Collections.singletonMap("ids", deSters));
            template.update(deleteMaximeLucrariSQL, Collections.singletonMap("ids", deSters));
            template.update(deleteAspecteFragmenteLucrariSQL, Collections.singletonMap("ids", deSters));
            template.update(deleteFragmenteLucrariSQL, Collections.singletonMap("ids", deSters));
            template.update(deleteLucrariSQL, Collections.singletonMap("ids", deSters));
        }

        for (Lucrare lucrare: lucrari) {
            Map<String, ?> parameters = new HashMap<String, Object>() {{
                // Only an existing lucrare binds id, and an id of 0 counts as existing.
                if (lucrare.getId() >= 0) {
                    put("id", lucrare.getId());
                }
                put("titlu", lucrare.getTitlu());
                put("publicatie", lucrare.getPublicatie());
                put("data", lucrare.getData());
                put("sursa", lucrare.getSursa());
                put("id_autor", idAutor);
            }};
            if (lucrare.getId() >= 0) {
                template.update(updateLucrareSQL, parameters);
            } else {
                template.update(insertLucrareSQL, parameters);
                // Stores the identity query's value on the passed object, so the fragments below
                // are saved under it and the caller sees the new id.
                lucrare.setId(template.queryForObject(identitySQL, Collections.emptyMap(), Integer.class));
            }

            // getFragmente must not be null, since saveFragmente streams it; the call goes through
            // the Spring proxy, so its @Transactional joins this transaction.
            fragmentRepository.saveFragmente(lucrare.getId(), lucrare.getFragmente());
        }
    }
}
