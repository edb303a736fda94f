/*
 * Loads and saves authors, hands their works to LucrareRepository, and answers the count queries
 * used by the admin pages. Every statement comes from a sql.* property and runs through a
 * NamedParameterJdbcTemplate. Saving walks the submitted authors in order, updating those with id
 * 0 or more and inserting the rest; each new id is read back before that author's works are saved
 * under it. Deleting an author runs a fixed sequence of six statements in one transaction.
 */
package org.sellaro.fresca.server.dao;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.sellaro.fresca.server.model.Autor;
import org.sellaro.fresca.server.model.SintezaBaza;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.dao.support.DataAccessUtils;
import org.springframework.jdbc.core.RowCallbackHandler;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
public class AutorRepository {

    @Autowired
    private NamedParameterJdbcTemplate template;

    @Autowired
    private LucrareRepository lucrareRepository;

    @Value("${sql.getAutor}")
    private String getAutorSQL;

    @Value("${sql.listaAutori}")
    private String listaAutoriSQL;

    @Value("${sql.listaAutoriSinteza}")
    private String listaAutoriSintezaSQL;

    @Value("${sql.sintezaBaza}")
    private String sintezaBazaSQL;

    @Value("${sql.sintezaLucrariAutori}")
    private String sintezaLucrariAutoriSQL;

    @Value("${sql.sintezaFragmenteAutori}")
    private String sintezaFragmenteAutoriSQL;

    @Value("${sql.sintezaMaximeAutori}")
    private String sintezaMaximeAutoriSQL;

    @Value("${sql.updateAutor}")
    private String updateAutorSQL;

    @Value("${sql.insertAutor}")
    private String insertAutorSQL;

    @Value("${sql.deleteLucrariAutori}")
    private String deleteLucrariAutoriSQL;

    @Value("${sql.deleteAspecteMaximeFragmenteLucrariAutor}")
    private String deleteAspecteMaximeFragmenteLucrariAutorSQL;

    @Value("${sql.deleteMaximeLucrariAutor}")
    private String deleteMaximeLucrariAutorSQL;

    @Value("${sql.deleteAspecteFragmenteLucrariAutor}")
    private String deleteAspecteFragmenteLucrariAutorSQL;

    @Value("${sql.deleteFragmenteLucrariAutor}")
    private String deleteFragmenteLucrariAutorSQL;

    @Value("${sql.deleteAutori}")
    private String deleteAutoriSQL;

    /**
     * Queried right after an insert in saveAutori; its single Integer result becomes the new
     * author's id.
     */
    @Value("${sql.identity}")
    private String identitySQL;

    /**
     * Full author rows including picture and biography, but without works.
     */
    public List<Autor> getAutori() {
        return template.query(
                listaAutoriSQL,
                (rs, rowNum) -> new Autor(rs.getInt("id"),
                        rs.getString("nume"), rs.getString("prenume"),
                        rs.getString("nastere"), rs.getString("deces"),
                        rs.getString("poza"), rs.getString("biografie_explicativa")));
    }

    /**
     * singleResult gives null when no row comes back and throws when more than one does. Only an
     * author that was found gets works, loaded by getLucrariAutorDeep or getLucrariAutor according
     * to deep.
     */
    public Autor getAutor(Integer id, boolean deep) {
        Autor autor = DataAccessUtils.singleResult(template.query(
                getAutorSQL,
                Collections.singletonMap("id", id),
                (rs, rowNum) -> new Autor(rs.getInt("id"),
                        rs.getString("nume"),
                        rs.getString("prenume"),
                        rs.getString("nastere"),
                        rs.getString("deces"),
                        rs.getString("poza"),
                        rs.getString("biografie_explicativa"))));
        if (autor != null) {
            autor.setLucrari(deep ? lucrareRepository.getLucrariAutorDeep(id) : lucrareRepository.getLucrariAutor(id));
        }
        return autor;
    }

    /**
     * Lighter list for the admin page: poza and biografie_explicativa are left null and no works
     * are loaded.
     */
    public List<Autor> getAutoriSinteza() {
        return template.query(
                listaAutoriSintezaSQL,
                (rs, rowNum) -> new Autor(rs.getInt("id"),
                        rs.getString("nume"), rs.getString("prenume"),
                        rs.getString("nastere"), rs.getString("deces"),
                        null, null));
    }

    /**
     * queryForObject expects exactly one row and throws otherwise. The seven counts are read by
     * column name, and a SQL null reads as 0.
     */
    public SintezaBaza getSintezaBaza() {
        return template.queryForObject(
                sintezaBazaSQL, Collections.emptyMap(),
                (rs, rowNum) -> new SintezaBaza(
                        rs.getInt("nr_aspecte"),
                        rs.getInt("nr_autori"),
                        rs.getInt("nr_lucrari"),
                        rs.getInt("nr_fragmente"),
                        rs.getInt("nr_maxime"),
                        rs.getInt("nr_aspecte_fragment"),
                        rs.getInt("nr_aspecte_maxima")));
    }

    @Transactional
    public void saveAutori(List<Autor> autori) {
        // Authors are saved one at a time in list order within a single transaction, so an error
        // on any of them also rolls back the ones saved before it.
        for (Autor autor : autori) {
            Map<String, ?> parameters = new HashMap<String, Object>() {
                {
                    // id becomes a parameter only for updates; a negative id marks a new author.
                    if (autor.getId() >= 0) {
                        put("id", autor.getId());
                    }
                    put("nume", autor.getNume());
                    put("prenume", autor.getPrenume());
                    put("nastere", autor.getNastere());
                    put("deces", autor.getDeces());
                    put("poza", autor.getPoza());
                    put("biografie_explicativa", autor.getBiografieExplicativa());
                }
            };
            if (autor.getId() >= 0) { // actualizat
                template.update(updateAutorSQL, parameters);
            }
            else { // nou
                template.update(insertAutorSQL, parameters);
                // The generated id is written back into the submitted object before its works are
                // saved, so saveLucrari gets the stored id. The identity query runs on the same
                // transaction's connection as the insert just before it.
                autor.setId(template.queryForObject(identitySQL, Collections.emptyMap(), Integer.class));
            }
            // Works are saved for every author, new or updated, exactly as submitted.
            lucrareRepository.saveLucrari(autor.getId(), autor.getLucrari());
        }
    }

    @Transactional
    public void stergeAutor(Integer id) {
        // The six deletes share one transaction, so if any fails the others roll back. Following
        // the property names, they run from the aspect links of maxims up to the author row
        // itself. Each receives the id as a one-element set under ids.
        template.update(deleteAspecteMaximeFragmenteLucrariAutorSQL, Collections.singletonMap("ids", Collections.singleton(id)));
        template.update(deleteAspecteFragmenteLucrariAutorSQL, Collections.singletonMap("ids", Collections.singleton(id)));
        template.update(deleteMaximeLucrariAutorSQL, Collections.singletonMap("ids", Collections.singleton(id)));
        template.update(deleteFragmenteLucrariAutorSQL, Collections.singletonMap("ids", Collections.singleton(id)));
        template.update(deleteLucrariAutoriSQL, Collections.singletonMap("ids", Collections.singleton(id)));
        template.update(deleteAutoriSQL, Collections.singletonMap("ids", Collections.singleton(id)));
    }

    /**
     * Each row maps an author id to a count. The LinkedHashMap keeps the query's row order; if an
     * author id came back twice, the later count would replace the earlier one but keep the first
     * position. Authors with no row are absent rather than zero.
     */
    public Map<Integer, Integer> getSintezaLucrari() {
        Map<Integer, Integer> sinteza = new LinkedHashMap<>();
        template.query(
                sintezaLucrariAutoriSQL,
                Collections.emptyMap(),
                (RowCallbackHandler) rs -> sinteza.put(rs.getInt("autor"), rs.getInt("numar")));
        return sinteza;
    }

    /**
     * Same shape as getSintezaLucrari, counting fragments per author.
     */
    public Map<Integer, Integer> getSintezaFragmente() {
        Map<Integer, Integer> sinteza = new LinkedHashMap<>();
        template.query(
                sintezaFragmenteAutoriSQL,
                Collections.emptyMap(),
                (RowCallbackHandler) rs -> sinteza.put(rs.getInt("autor"), rs.getInt("numar")));
        return sinteza;
    }

    /**
     * Same shape as getSintezaLucrari, counting maxims per author.
     */
    public Map<Integer, Integer> getSintezaMaxime() {
        Map<Integer, Integer> sinteza = new LinkedHashMap<>();
        template.query(
                sintezaMaximeAutoriSQL,
                Collections.emptyMap(),
                (RowCallbackHandler) rs -> sinteza.put(rs.getInt("autor"), rs.getInt("numar")));
        return sinteza;
    }
}
