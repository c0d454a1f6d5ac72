/*
 * Drives the web controller through MockMvc against the full Spring context, with the in-test
 * geocoder from GoogleMapClientTest standing in for Google. The tests cover the county dropdown,
 * the POST search with its validation and error output, and the session that refills the form
 * after a POST to /xxx redirects to /. They also cover the JSON suggestion endpoints and the
 * offset markers placed when one town is both seats. The county filter set through /json/district
 * lasts across requests without any session, so a test that changes it must set it back to
 * ALL_COUNTY.
 */
package com.ixrenia.controller;

import static org.hamcrest.Matchers.containsInAnyOrder;
import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.hasItem;
import static org.hamcrest.Matchers.hasProperty;
import static org.hamcrest.Matchers.is;
import static org.hamcrest.Matchers.not;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import com.ixrenia.google.GoogleMapClientTest;
import com.ixrenia.google.LatLon;
import com.ixrenia.io.Address;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MockMvc;

@SpringBootTest
@AutoConfigureMockMvc
class WebControllerTest {

    @Autowired
    MockMvc mvc;

    /**
     * Runs before any test here sends a request, so by then geocode.url points at the in-test
     * geocoder.
     */
    @BeforeAll
    static void geocoder() throws IOException {
        GoogleMapClientTest.startGeocoder();
    }

    @Test
    void startLoadsTheCounties() {
        // Reads the static list directly, so the check needs no request once the context has
        // started.
        assertTrue(WebController.countyList.containsAll(List.of("Bács-Kiskun", "Pest")));
    }

    @Test
    void formListsAllCountiesFirst() throws Exception {
        // The all-counties choice comes first, then each county, rendered as an option whose value
        // and text are both the name.
        mvc.perform(get("/"))
                .andExpect(view().name("index"))
                .andExpect(model().attribute("dropDownDistrict", List.of("- összes megye -", "Bács-Kiskun", "Pest")))
                .andExpect(content().string(containsString("<option value=\"Pest\">Pest</option>")));
    }

    @Test
    void searchGivesTheTownShipAndItsOtherTowns() throws Exception {
        // Bugac resolves to its township. "others" holds the township's remaining towns without
        // Bugac, in this order, because List equality also compares order, and the page shows the
        // seat with its county.
        mvc.perform(post("/").param("city", "Bugac"))
                .andExpect(view().name("results"))
                .andExpect(model().attribute("error", false))
                .andExpect(model().attribute("result", "Kiskunfélegyházi járás"))
                .andExpect(model().attribute("others", List.of("Gátér", "Tiszaalpár")))
                .andExpect(content().string(containsString("Kiskunfélegyháza Bács-Kiskun")));
    }

    @Test
    void searchForAnUnknownTown() throws Exception {
        // An unknown city still gives a page, with error set to true and a message that names the
        // city.
        mvc.perform(post("/").param("city", "Sehol"))
                .andExpect(model().attribute("error", true))
                .andExpect(content().string(containsString("Sehol nevű település nem létezik az országban.")));
    }

    @Test
    void searchWithAnEmptyCityShowsTheFormAgain() throws Exception {
        // A space-only city fails NotBlank, so the index form comes back with a field error
        // instead of the results page.
        mvc.perform(post("/").param("city", " "))
                .andExpect(view().name("index"))
                .andExpect(model().attributeHasFieldErrors("addressForm", "city"))
                .andExpect(content().string(containsString("Adja meg a település nevét!")));
    }

    @Test
    void backRefillsTheLastCity() throws Exception {
        // All three requests share one session, which is how the padded, lower-case "bugac " comes
        // back normalized as "Bugac".
        MockHttpSession session = new MockHttpSession();
        mvc.perform(post("/").param("city", "bugac ").session(session))
                .andExpect(model().attribute("result", "Kiskunfélegyházi járás"));
        // The POST to /xxx only redirects, and the GET that follows refills the form from the
        // session.
        mvc.perform(post("/xxx").session(session))
                .andExpect(redirectedUrl("/"));
        mvc.perform(get("/").session(session))
                .andExpect(model().attribute("addressForm", hasProperty("city", is("Bugac"))));
    }

    @Test
    void resultsRendersWithAnEmptyModel() throws Exception {
        // Without any prior search, the results page still renders, and its form posts to /xxx.
        mvc.perform(get("/results"))
                .andExpect(view().name("results"))
                .andExpect(content().string(containsString("action=\"/xxx\"")));
    }

    @Test
    void citySuggestions() throws Exception {
        // "ke" must give exactly these three towns in any order, and every entry carries both a
        // value and a label.
        mvc.perform(get("/json/city").param("term", "ke"))
                .andExpect(jsonPath("$[*].value", containsInAnyOrder("Kecskemét", "Kerekegyháza", "Kerepes")))
                .andExpect(jsonPath("$[*].label", hasItem("Kecskemét")));
    }

    @Test
    void countyNarrowsTheSuggestions() throws Exception {
        // Selecting Pest answers "success" and narrows later suggestions to Pest towns, even
        // though no session is passed.
        mvc.perform(get("/json/district").param("term", "Pest"))
                .andExpect(content().string("success"));
        mvc.perform(get("/json/city").param("term", "b"))
                .andExpect(jsonPath("$[*].value", hasItem("Budakalász")))
                .andExpect(jsonPath("$[*].value", not(hasItem("Bugac"))))
                .andExpect(jsonPath("$[*].value", not(hasItem("Ballószög"))));

        // Resets the filter to all counties, or later tests would still see only Pest towns, and
        // "b" would give just Budakalász.
        mvc.perform(get("/json/district").param("term", WebController.ALL_COUNTY));
        mvc.perform(get("/json/city").param("term", "b"))
                .andExpect(jsonPath("$[*].value", containsInAnyOrder("Budakalász", "Bugac", "Ballószög")));
    }

    @Test
    void seatsOfATownThatIsBothSeatsLieBesideIt() throws Exception {
        // Primes the geocoder for Kecskemét, so home is placed at 46.8964, 19.6897.
        GoogleMapClientTest.answer = GoogleMapClientTest.google("Kecskemét", "46.8964", "19.6897");
        Map<String, Object> model = mvc.perform(post("/").param("city", "Kecskemét"))
                .andExpect(model().attribute("hometarget", true))
                .andReturn().getModelAndView().getModel();

        // Home is the town itself. Target and target2 sit 0.004 north of it, one 0.003 east and
        // one 0.003 west, e.g. target at 46.9004, 19.6927 and target2 at 46.9004, 19.6867, so they
        // lie beside it and not on it.
        LatLon home = ((Address) model.get("home")).getGps();
        LatLon target = ((Address) model.get("target")).getGps();
        LatLon target2 = ((Address) model.get("target2")).getGps();
        assertEquals(46.8964, home.getLat());
        // A tolerance of 1e-9 absorbs the rounding that double addition brings.
        assertEquals(home.getLat() + 0.004, target.getLat(), 1e-9);
        assertEquals(home.getLon() + 0.003, target.getLon(), 1e-9);
        assertEquals(home.getLat() + 0.004, target2.getLat(), 1e-9);
        assertEquals(home.getLon() - 0.003, target2.getLon(), 1e-9);
    }
}
