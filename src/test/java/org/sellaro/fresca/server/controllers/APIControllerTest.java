/*
 * Drives the REST endpoints end to end through MockMvc against an in-memory H2 database. The
 * endpoints cover saving aspects and authors, reading authors at different depths, the l1/l2
 * summaries, deleting an author and the proxy. The static helpers salveaza and creeazaDate post a
 * fixed data set with admin credentials and are reused by PaginiTest. Results are checked both
 * through JSON paths and through the counters of AutorRepository.getSintezaBaza.
 */
package org.sellaro.fresca.server.controllers;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.empty;
import static org.hamcrest.Matchers.nullValue;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.http.MediaType.APPLICATION_JSON;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.httpBasic;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.jupiter.api.Test;
import org.sellaro.fresca.server.dao.AutorRepository;
import org.sellaro.fresca.server.model.SintezaBaza;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.annotation.DirtiesContext;
import org.springframework.test.web.servlet.MockMvc;

import com.sun.net.httpserver.HttpServer;

/**
 * The context is rebuilt after every test method, so each test starts from empty tables with ids
 * counted from 1, and the id assertions (1, 2, 3) depend on that.
 */
@SpringBootTest(properties = "spring.datasource.url=jdbc:h2:mem:fresca;MODE=MariaDB")
@AutoConfigureMockMvc
@DirtiesContext(classMode = DirtiesContext.ClassMode.AFTER_EACH_TEST_METHOD)
class APIControllerTest {

    /**
     * Every id of -1 asks the server to create the row, and the numbers in "aspecte" are aspect
     * ids, so aspects 1 and 2 must exist first. After saving, Eminescu is author 1 and Creanga
     * author 2, "Luceafarul" is work 1, the two fragments are 1 and 2 in list order, and the maxim
     * is 1.
     */
    static final String AUTORI = """
            [{"id": -1, "nume": "Eminescu", "prenume": "Mihai", "lucrari": [
               {"id": -1, "titlu": "Luceafarul", "fragmente": [
                  {"id": -1, "continut": "A fost odata", "aspecte": [1, 2],
                   "maxime": [{"id": -1, "continut": "Maxima", "aspecte": [2]}]},
                  {"id": -1, "continut": "Cobori in jos", "aspecte": [2]}]}]},
             {"id": -1, "nume": "Creanga", "prenume": "Ion"}]
            """;

    @Autowired
    private MockMvc mvc;

    @Autowired
    private AutorRepository autorRepository;

    /**
     * Fails the calling test unless the response is 200 with the body "OK".
     */
    static void salveaza(MockMvc mvc, String url, String json) throws Exception {
        mvc.perform(post(url).with(httpBasic("admin", "admin")).contentType(APPLICATION_JSON).content(json))
                .andExpect(status().isOk()).andExpect(content().string("OK"));
    }

    /** Aspects A (id 1) and B (id 2), then the two authors of AUTORI (ids 1 and 2). */
    static void creeazaDate(MockMvc mvc) throws Exception {
        // This call creates aspect A with id 1.
        salveaza(mvc, "/save/aspecte", "[{\"id\": -1, \"cod\": \"A\", \"nume\": \"Iubire\"}]");
        // A is sent again with id 1 because saving aspects replaces the whole list, so leaving it
        // out would delete it; B is new and gets id 2.
        salveaza(mvc, "/save/aspecte", "[{\"id\": 1, \"cod\": \"A\", \"nume\": \"Iubire\"}, {\"id\": -1, \"cod\": \"B\", \"nume\": \"Moarte\"}]");
        salveaza(mvc, "/save/autori", AUTORI);
    }

    @Test
    void aspecteleSalvateSeListeaza() throws Exception {
        creeazaDate(mvc);
        // contains demands exactly these elements in this order, so a third aspect or a different
        // order fails.
        mvc.perform(get("/aspecte"))
                .andExpect(jsonPath("$[*].id", contains(1, 2)))
                .andExpect(jsonPath("$[*].nume", contains("Iubire", "Moarte")));
    }

    @Test
    void salvareaAspectelorInlocuiesteListaSiStergeLegaturile() throws Exception {
        creeazaDate(mvc);
        // Id 1 is absent, so aspect A is deleted, B is renamed and gets a short description, and C
        // is created as id 3.
        salveaza(mvc, "/save/aspecte", "[{\"id\": 2, \"cod\": \"B\", \"nume\": \"Moartea\", \"descriereScurta\": \"s\"}, {\"id\": -1, \"cod\": \"C\", \"nume\": \"Natura\"}]");
        mvc.perform(get("/aspecte"))
                .andExpect(jsonPath("$[*].id", contains(2, 3)))
                .andExpect(jsonPath("$[0].nume").value("Moartea"))
                .andExpect(jsonPath("$[0].descriereScurta").value("s"));
        // Fragment 1 had aspects [1, 2] and the maxim had [2]; deleting aspect 1 removes its
        // links, leaving [2] in both.
        mvc.perform(get("/autor/1"))
                .andExpect(jsonPath("$.lucrari[0].fragmente[0].aspecte", contains(2)))
                .andExpect(jsonPath("$.lucrari[0].fragmente[0].maxime[0].aspecte", contains(2)));
    }

    @Test
    void salvareleCerAdministratorul() throws Exception {
        // With no credentials and no HTML Accept header, the HTTP Basic entry point answers 401
        // instead of redirecting to the login form.
        mvc.perform(post("/save/aspecte").contentType(APPLICATION_JSON).content("[]"))
                .andExpect(status().isUnauthorized());
        mvc.perform(post("/save/autori").with(httpBasic("admin", "gresit")).contentType(APPLICATION_JSON).content(AUTORI))
                .andExpect(status().isUnauthorized());
        // Neither rejected request stored anything.
        assertEquals(0, autorRepository.getSintezaBaza().getNrAutori());
    }

    @Test
    void salvareaAutorilorScrieIdurileSiStergeCeLipseste() throws Exception {
        creeazaDate(mvc);
        // The ids match the save order: work 1, fragments 1 and 2, maxim 1.
        mvc.perform(get("/autor/1?deep=true"))
                .andExpect(jsonPath("$.lucrari[0].id").value(1))
                .andExpect(jsonPath("$.lucrari[0].fragmente[*].id", contains(1, 2)))
                .andExpect(jsonPath("$.lucrari[0].fragmente[0].aspecte", contains(1, 2)))
                .andExpect(jsonPath("$.lucrari[0].fragmente[0].maxime[0].id").value(1));

        // fragment 1 loses its maxim and an aspect, fragment 2 is dropped
        salveaza(mvc, "/save/autori", """
                [{"id": 1, "nume": "Eminescu", "prenume": "Mihai", "lucrari": [
                   {"id": 1, "titlu": "Luceafarul", "fragmente": [
                      {"id": 1, "continut": "A fost odata", "aspecte": [2]}]}]}]
                """);
        // Fragment 2 is gone because it was left out, the maxim is gone with the missing "maxime"
        // key, and fragment 1 keeps one aspect link (to 2) out of its former two.
        SintezaBaza sinteza = autorRepository.getSintezaBaza();
        assertEquals(1, sinteza.getNrFragmente());
        assertEquals(0, sinteza.getNrMaxime());
        assertEquals(1, sinteza.getNrAspecteFragment());
        assertEquals(0, sinteza.getNrAspecteMaxima());

        // An empty "lucrari" list removes the work and everything under it.
        salveaza(mvc, "/save/autori", "[{\"id\": 1, \"nume\": \"Eminescu\", \"prenume\": \"Mihai\", \"lucrari\": []}]");
        sinteza = autorRepository.getSintezaBaza();
        // Creanga was omitted from both saves but remains, so saving authors, unlike saving
        // aspects, does not delete authors missing from the list.
        assertEquals(2, sinteza.getNrAutori());
        assertEquals(0, sinteza.getNrLucrari() + sinteza.getNrFragmente() + sinteza.getNrAspecteFragment());
    }

    @Test
    void autorulSeCitesteCuSauFaraFragmente() throws Exception {
        creeazaDate(mvc);
        // With deep=false, works come back without their fragments, which serialize as null.
        mvc.perform(get("/autor/1?deep=false"))
                .andExpect(jsonPath("$.nume").value("Eminescu"))
                .andExpect(jsonPath("$.lucrari[0].titlu").value("Luceafarul"))
                .andExpect(jsonPath("$.lucrari[0].fragmente").value(nullValue()));
        // Without the deep parameter the fragments are included, so the default behaves like
        // deep=true.
        mvc.perform(get("/autor/1"))
                .andExpect(jsonPath("$.lucrari[0].fragmente[1].continut").value("Cobori in jos"));
    }

    @Test
    void sintezeleL1SiL2() throws Exception {
        creeazaDate(mvc);
        // Several author ids are joined with commas, and results are keyed by author id. Under
        // "sinteza" the counts 1 and 2 match aspect 1 being on one fragment and aspect 2 on both,
        // with the maxim listed under aspect 2. Creanga has no works, so his sinteza is empty.
        mvc.perform(get("/autor/1,2/l1"))
                .andExpect(jsonPath("$.1.lucrari.1.titlu").value("Luceafarul"))
                .andExpect(jsonPath("$.1.sinteza.1.1.fragmente").value(1))
                .andExpect(jsonPath("$.1.sinteza.2.1.fragmente").value(2))
                .andExpect(jsonPath("$.1.sinteza.2.1.maxime[0].continut").value("Maxima"))
                .andExpect(jsonPath("$.2.sinteza").isEmpty());
        // situatieFragmente lists fragment ids per aspect and work: [1] for aspect 1 and [1, 2]
        // for aspect 2. Fragment 2 has no maxims, so its list is empty.
        mvc.perform(get("/autor/1/l2"))
                .andExpect(jsonPath("$.1.situatieLucrari.2", contains(1)))
                .andExpect(jsonPath("$.1.situatieFragmente.1.1", contains(1)))
                .andExpect(jsonPath("$.1.situatieFragmente.2.1", contains(1, 2)))
                .andExpect(jsonPath("$.1.fragmente.2.maxime", empty()));
    }

    @Test
    void stergereaAutoruluiStergeTotCeAtarnaDeEl() throws Exception {
        creeazaDate(mvc);
        // An unauthenticated request accepting text/html is redirected to the login page instead
        // of getting 401.
        mvc.perform(post("/admin/autori/1/stergere").accept("text/html"))
                .andExpect(redirectedUrl("http://localhost/login"));
        // With valid credentials, GET still gets 405, because only POST deletes; the count below
        // shows that neither call removed anything.
        mvc.perform(get("/admin/autori/1/stergere").with(httpBasic("admin", "admin")))
                .andExpect(status().isMethodNotAllowed());
        assertEquals(2, autorRepository.getSintezaBaza().getNrAutori());

        // A POST with credentials deletes author 1 and redirects back to the author list.
        mvc.perform(post("/admin/autori/1/stergere").with(httpBasic("admin", "admin")))
                .andExpect(redirectedUrl("/admin/autori/lista"));
        SintezaBaza sinteza = autorRepository.getSintezaBaza();
        assertEquals(1, sinteza.getNrAutori());
        // All five kinds of rows under Eminescu are gone, and Creanga is the remaining author.
        assertEquals(0, sinteza.getNrLucrari() + sinteza.getNrFragmente() + sinteza.getNrMaxime()
                + sinteza.getNrAspecteFragment() + sinteza.getNrAspecteMaxima());
    }

    @Test
    void proxyulAduceCorpulAdresei() throws Exception {
        // Port 0 lets the system pick a free port. The handler echoes "corp " plus the request URI
        // with an image/png content type, so the body shows which path and query reached it.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", schimb -> {
            byte[] corp = ("corp " + schimb.getRequestURI()).getBytes(StandardCharsets.UTF_8);
            schimb.getResponseHeaders().add("Content-Type", "image/png");
            schimb.sendResponseHeaders(200, corp.length);
            schimb.getResponseBody().write(corp);
            schimb.close();
        });
        server.start();
        try {
            // The target URL is Base64url-encoded so that its slashes and "?" travel inside a
            // single path segment of the proxy URL.
            String url = Base64.getUrlEncoder().encodeToString(
                    ("http://localhost:" + server.getAddress().getPort() + "/a?b=c").getBytes(StandardCharsets.UTF_8));
            // The proxy requires the admin user.
            mvc.perform(get("/proxy/json/" + url)).andExpect(status().isUnauthorized());
            // The json mode answers application/json even though the upstream sent image/png, and
            // "/a?b=c" shows that the path and query were forwarded intact.
            mvc.perform(get("/proxy/json/" + url).with(httpBasic("admin", "admin")))
                    .andExpect(content().contentType(APPLICATION_JSON))
                    .andExpect(content().string("corp /a?b=c"));
            // The html mode adds a sandbox Content-Security-Policy to the proxied body.
            mvc.perform(get("/proxy/html/" + url).with(httpBasic("admin", "admin")))
                    .andExpect(header().string("Content-Security-Policy", "sandbox"))
                    .andExpect(content().string("corp /a?b=c"));
            // The binary mode keeps the upstream content type and also adds the sandbox policy.
            mvc.perform(get("/proxy/binary/" + url).with(httpBasic("admin", "admin")))
                    .andExpect(header().string("Content-Security-Policy", "sandbox"))
                    .andExpect(content().contentType("image/png"))
                    .andExpect(content().string("corp /a?b=c"));
        } finally {
            // The server is stopped in finally, so its port is freed even when an assertion fails.
            server.stop(0);
        }
    }
}
