package org.sellaro.fresca.server.dao;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections4.iterators.PeekingIterator;
import org.sellaro.fresca.server.model.Aspect;
import org.sellaro.fresca.server.model.AutorFragmentSummary;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Service;
import org.springframework.util.comparator.Comparators;

@Service
public class FrescaDao {

    @Autowired
    private AutorRepository autorRepository;

    @Autowired
    private AspectRepository aspectRepository;

    @Autowired
    private NamedParameterJdbcTemplate template;

    @Value("${sql.getFresca}")
    private String getFrescaSQL;

    /**
     * Builds, for each author, a count of fragments per aspect. It is cached under "summaries", so
     * the body runs only on a cache miss.
     */
    @Cacheable("summaries")
    public List<AutorFragmentSummary> getSummaryFresca() {
        List<Aspect> aspecte = aspectRepository.getAspecte();

        // Lista de autori mari
        List<AutorFragmentSummary> summaryFresca = autorRepository.getAutoriSinteza().stream().map(autor -> {
            // Pentru fiecare autor, numarul de fragmente fiecare din aspect initializat la 0
            Map<Integer, Integer> numarFragmentePerAspect = new LinkedHashMap<>();
            // Every aspect starts at 0, so aspects with no rows still show up, in the order
            // getAspecte returns them.
            for (Aspect aspect : aspecte) {
                numarFragmentePerAspect.put(aspect.getId(), 0);
            }

            return new AutorFragmentSummary(autor, numarFragmentePerAspect);
        }).collect(Collectors.toList());

        // Iterator peste lista de rezumate de autori, sortata dupa id-ul autorului
        PeekingIterator<AutorFragmentSummary> summaryIterator =
                PeekingIterator.peekingIterator(
                        summaryFresca.stream().sorted((a, b) ->
                                Comparators.comparable().compare(a.getAutor().getId(), b.getAutor().getId())).iterator());

        // Rows must come sorted by id_autor ascending, like the iterator, and each id_autor must
        // belong to some summary, or peek runs past the end.
        template.query(getFrescaSQL, rs -> {
            // Un rand din fresca este de forma [id_autor, id_aspect, nr_fragmente]
            int idAutor = rs.getInt("id_autor");
            int idAspect = rs.getInt("id_aspect");
            int nrFragmente = rs.getInt("nr_fragmente");

            // Lista este sortata dupa id_autor si se traverseaza simultan cu lista summaryFresca
            AutorFragmentSummary summary;
            // The matching summary is peeked, not consumed, because an author has one row per
            // aspect. With authors 2, 5 and 9 and rows for 5, 5 and 9, author 2 is skipped, 5 is
            // filled twice, then 9.
            while ((summary = summaryIterator.peek()).getAutor().getId() != idAutor) {
                summaryIterator.next();
            }

            // Adaugam in lista de rezumate de autori la pozitia autorului si aspectului numarul de fragmente
            summary.getNumarFragmentePerAspect().put(idAspect, nrFragmente);
        });

        // This list keeps the order of getAutoriSinteza. Only the iterator was sorted, and both
        // share the same summary objects.
        return summaryFresca;
    }
}
