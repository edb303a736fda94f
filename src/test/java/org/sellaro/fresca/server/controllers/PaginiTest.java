/*
 * Checks the server-rendered HTML pages against the data set that APIControllerTest.creeazaDate
 * saves before each test. The pages covered are the main grid of aspects by author, the admin
 * counters, the author list and the edit forms. Each page is read as UTF-8 and searched for
 * substrings after the white space between tags is removed. The expected strings therefore depend
 * on exact markup and attribute order, but not on indentation.
 */
package org.sellaro.fresca.server.controllers;

import static org.hamcrest.MatcherAssert.assertThat;
import static org.hamcrest.Matchers.containsString;
import static org.sellaro.fresca.server.controllers.APIControllerTest.creeazaDate;
import static org.sellaro.fresca.server.controllers.APIControllerTest.salveaza;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.annotation.DirtiesContext;
import org.springframework.test.web.servlet.MockMvc;

/**
 * This database is named separately from the one in APIControllerTest, and the context is rebuilt
 * after each test, so the data is recreated from scratch each time.
 */
@SpringBootTest(properties = "spring.datasource.url=jdbc:h2:mem:pagini;MODE=MariaDB")
@AutoConfigureMockMvc
@DirtiesContext(classMode = DirtiesContext.ClassMode.AFTER_EACH_TEST_METHOD)
class PaginiTest {

    /**
     * This is Creanga's row up to the first aspect cell. Followed by "</td>", the cell is empty
     * because he has no fragments; followed by "&#9632;", aspect 1 is marked.
     */
    private static final String RAND_CREANGA = "Creanga<span class=\"badge badge-light letter-C\">C</span></td><td data-column=\"1\">";

    @Autowired
    private MockMvc mvc;

    @BeforeEach
    void creeaza() throws Exception {
        creeazaDate(mvc);
    }

    /** The page as UTF-8, with the white space between tags left out. */
    private String pagina(String url) throws Exception {
        // Collapsing white space between tags lets the assertions match markup regardless of how
        // the template indents it.
        return mvc.perform(get(url)).andExpect(status().isOk()).andReturn()
                .getResponse().getContentAsString(StandardCharsets.UTF_8).replaceAll(">\\s+<", "><");
    }

    @Test
    void frescaArataSemneleSiLeReimprospateazaDupaSalvare() throws Exception {
        String fresca = pagina("/");
        assertThat(fresca, containsString("<th title=\"\">Iubire</th><th title=\"\">Moarte</th>"));
        // Eminescu gets a mark in both aspect columns because his fragments carry aspects 1 and 2.
        assertThat(fresca, containsString("Eminescu<span class=\"badge badge-light letter-E\">E</span></td>"
                + "<td data-column=\"1\">&#9632;</td><td data-column=\"2\">&#9632;</td>"));
        assertThat(fresca, containsString(RAND_CREANGA + "</td>"));

        // This save gives Creanga a fragment with aspect 1, and the next page load must reflect it
        // in his first column.
        salveaza(mvc, "/save/autori", """
                [{"id": 2, "nume": "Creanga", "prenume": "Ion", "lucrari": [
                   {"id": -1, "titlu": "Amintiri", "fragmente": [{"id": -1, "continut": "Nu stiu altii", "aspecte": [1]}]}]}]
                """);
        assertThat(pagina("/"), containsString(RAND_CREANGA + "&#9632;</td>"));
    }

    @Test
    void administrareaArataNumaratorile() throws Exception {
        String pagina = pagina("/admin/");
        // The counts follow from creeazaDate. The three fragment-aspect links are aspects 1 and 2
        // on fragment 1 plus aspect 2 on fragment 2, and the one maxim-aspect link is aspect 2.
        assertThat(pagina, containsString("<th>Aspecte</th><td>2</td></tr><tr><th>Autori</th><td>2</td></tr>"
                + "<tr><th>Lucrări</th><td>1</td></tr><tr><th>Fragmente</th><td>2</td></tr><tr><th>Maxime</th><td>1</td></tr>"
                + "<tr><th>Aspecte ale fragmentelor</th><td>3</td></tr><tr><th>Aspecte ale maximelor</th><td>1</td>"));
    }

    @Test
    void listaAutorilorArataNumaratorile() throws Exception {
        String pagina = pagina("/admin/autori/lista");
        // After the "-" cell, the counts match 1 work, 2 fragments and 1 maxim for Eminescu and
        // none for Creanga.
        assertThat(pagina, containsString("<td>Mihai Eminescu</td><td>-</td><td>1</td><td>2</td><td>1</td>"));
        assertThat(pagina, containsString("<td>Ion Creanga</td><td>-</td><td>0</td><td>0</td><td>0</td>"));
        // Deletion is offered as a form posting to the URL that accepts only POST.
        assertThat(pagina, containsString("action=\"/admin/autori/1/stergere\""));
    }

    @Test
    void paginileDeEditareSeDeschid() throws Exception {
        assertThat(pagina("/admin/aspecte/lista"), containsString("<td>A</td><td>Iubire</td>"));
        // The edit page loads the author in the browser through the deep read endpoint.
        assertThat(pagina("/admin/autori/1/editare"), containsString("fetch('/autor/1?deep=true')"));
        assertThat(pagina("/admin/autori/adaugare"), containsString("name=\"biografieExplicativa\""));
        assertThat(pagina("/admin/word-import"), containsString("name=\"idAutor\""));
    }
}
