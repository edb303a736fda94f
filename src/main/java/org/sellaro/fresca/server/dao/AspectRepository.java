/*
 * Reads and saves the aspect list with SQL statements taken from sql.* properties, run through a
 * NamedParameterJdbcTemplate. saveAspecte treats the submitted list as the complete new state:
 * stored ids missing from it are deleted, entries with negative ids are inserted and the rest are
 * updated, all in one transaction.
 */
package org.sellaro.fresca.server.dao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.sellaro.fresca.server.model.Aspect;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
public class AspectRepository {

    @Autowired
    private NamedParameterJdbcTemplate template;

    /**
     * Each SQL text comes from a property; the column and parameter names used below have to match
     * those statements.
     */
    @Value("${sql.listaAspecte}")
    private String listaAspecteSQL;

    @Value("${sql.updateAspect}")
    private String updateAspectSQL;

    @Value("${sql.insertAspect}")
    private String insertAspectSQL;

    @Value("${sql.deleteAspecte}")
    private String deleteAspecteSQL;

    /**
     * Maps each row by column name, in the order listaAspecteSQL returns.
     */
    public List<Aspect> getAspecte() {
        return template.query(
                listaAspecteSQL,
                (rs, rowNum) -> new Aspect(rs.getInt("id"), rs.getString("cod"), rs.getString("nume"),
                        rs.getString("descriere_scurta"), rs.getString("descriere_lunga")));
    }

    @Transactional
    public void saveAspecte(List<Aspect> aspecte) {
        Set<Map<String, ?>> updates = new HashSet<>();
        List<Map<String, ?>> inserts = new ArrayList<>();
        // Ids to delete are the stored ids minus the submitted ones. Stored {1, 2, 3} and
        // submitted {1, 3, -1} delete {2}, update 1 and 3, and insert the -1 entry; a negative
        // submitted id matches nothing and removes nothing.
        Set<Integer> aspecteDeEliminat = getAspecte().stream().map(Aspect::getId).collect(Collectors.toSet());
        aspecteDeEliminat.removeAll(aspecte.stream().map(Aspect::getId).collect(Collectors.toSet()));
        // A negative id marks a new aspect and leaves id out of its parameters; id 0 or more is an
        // update. The update bucket is a set, so two entries with identical fields become one
        // statement.
        for (Aspect aspect : aspecte) {
            (aspect.getId() >= 0 ? updates : inserts).add(new HashMap<String, Object>() {
                {
                    if (aspect.getId() >= 0) {
                        put("id", aspect.getId());
                    }
                    put("nume", aspect.getNume());
                    put("cod", aspect.getCod());
                    put("descriere_scurta", aspect.getDescriereScurta());
                    put("descriere_lunga", aspect.getDescriereLunga());
                }
            });
        }
        // Each step is skipped when it has nothing to do. The delete binds the id set as :ids,
        // which the template expands into one placeholder per id.
        if (!aspecteDeEliminat.isEmpty()) {
            template.update(deleteAspecteSQL, Collections.singletonMap("ids", aspecteDeEliminat));
        }
        if (!inserts.isEmpty()) {
            // Deletes run before inserts and updates inside the same transaction, so a failing
            // batch rolls the deletion back as well.
            template.batchUpdate(insertAspectSQL, inserts.toArray(new Map[0]));
        }
        if (!updates.isEmpty()) {
            template.batchUpdate(updateAspectSQL, updates.toArray(new Map[0]));
        }
    }
}
