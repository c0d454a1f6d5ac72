/*
 * Serves a town search form and its results page. init loads the county names once into a static
 * list, and every form rendering reuses that list for the drop-down. The POST handler validates
 * the form, asks the repository for the township, geocodes the home town and places two target
 * towns, reusing coordinates when names coincide. The last submitted form is kept in the session
 * as "actual", so showForm and back2ShowForm can show it again. Two JSON endpoints serve town-name
 * suggestions and set the repository's selected county.
 */
package com.ixrenia.controller;

import com.ixrenia.google.GoogleMapClient;
import com.ixrenia.google.LatLon;
import com.ixrenia.io.Address;
import com.ixrenia.io.AddressForm;
import com.ixrenia.model.Town;
import com.ixrenia.model.TownShip;
import com.ixrenia.persistence.TableRepositoryImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.annotation.PostConstruct;
import javax.servlet.http.HttpSession;
import javax.validation.Valid;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.SessionAttributes;
import org.springframework.web.servlet.config.annotation.ViewControllerRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurerAdapter;

@Controller
@SessionAttributes({"actual"})
public class WebController extends WebMvcConfigurerAdapter {

    public static Logger LOG = Logger.getLogger(WebController.class);

    // Offsets in degrees passed to modGps when a target reuses coordinates already held by another
    // point, so the two markers are not placed on the same spot.
    static final double DELTA_LAT = 0.004;
    static final double DELTA_LON = 0.003;
    static final String SEP = " ==>\t";
    static final double KORR = 0.0000461;
    // Label meaning no county filter; it heads the county list and is handed to the repository for
    // township and county lookups.
    static final String ALL_COUNTY = "- összes megye -";

    @Autowired
    TableRepositoryImpl tables;

    // Static and assigned only in init when checkTables returns 3; otherwise it stays null and the
    // form pages receive a null drop-down list.
    static List<String> countyList;

    // Runs once after injection. Status 3 from checkTables is the only value treated as success;
    // only then are county names loaded, duplicate town names checked (a console message is
    // printed when checkAllTowns returns true) and the selected county reset with
    // setCountyById(0L).
    @PostConstruct
    public void init() {
        System.out.println("Application 'Telepules' started...");
        LOG.info("Application started.");
        int status = tables.checkTables();
        if (status == 3) {
            countyList = tables.getAllCountyNames(ALL_COUNTY);
            if (tables.checkAllTowns()) {
                System.out.println("Van település név-duplikáció!");
            }
            tables.setCountyById(0L);

            LOG.info("Initilization succeded.");
            System.out.println("Initilization succeded.");
        } else {
            LOG.info("Initilization failed.");
            System.out.println("Initilization failed.");
        }
    }

    @Override
    public void addViewControllers(ViewControllerRegistry registry) {
        registry.addViewController("/results").setViewName("results");
    }

    // On a first visit only the empty form and county list are rendered; later the form stored
    // under "actual" replaces the bound form, so the previous input reappears.
    @GetMapping("/")
    public String showForm(AddressForm address, Model model, HttpSession session) {

        model.addAttribute("dropDownDistrict", countyList);
        AddressForm actual = (AddressForm) session.getAttribute("actual");

        if (actual != null) {
            model.addAttribute("addressForm", actual);
        }
        return "index";
    }

    @PostMapping("/")
    public String searchInfo(@Valid @ModelAttribute AddressForm address, BindingResult bindingResult,
                             Model model) {
        // The county is overwritten with the no-filter label before anything else, so the township
        // lookup and the error text below always use that label, whatever county was submitted.
        address.setCounty(ALL_COUNTY);

        if (bindingResult.hasErrors()) {
            model.addAttribute("dropDownDistrict", countyList);
            return "index";
        }
        LOG.info(address + SEP);
        // Because of @SessionAttributes, adding it under "actual" makes Spring keep this form in
        // the session, where showForm and back2ShowForm read it back.
        model.addAttribute("actual", address);

        address.normalize();

        // A null township means the city was not found; the page then gets an error text and no
        // map points.
        TownShip ts = tables.getTownShipOf(address, ALL_COUNTY);
        if (ts == null) {
            model.addAttribute("error", true);
            String errorMessage = ALL_COUNTY.equals(address.getCounty())
                    ? "-- " + address.getCity() + " nevű település nem létezik az országban. --"
                    : "-- " + address.getCity() + " nevű település nem létezik " + address.getCounty() + " területén. --";
            LOG.info(address + SEP + errorMessage);
            model.addAttribute("result", errorMessage);

        } else {
            model.addAttribute("error", false);

            // Both targets lie in the township's county: target uses the township's city name,
            // target2 the county's city name.
            Address target = new Address(ts.getCounty().getName(), ts.getCityname());
            Address target2 = new Address(ts.getCounty().getName(), ts.getCounty().getCityname());

            LOG.info(address.getCity() + SEP + ts.getNames() + " " + ts.getCounty().getNames());
            Address home = new Address(address.getCounty(), address.getCity());

            // A new client is made per request; if geocoding fails, home keeps the GPS it was
            // constructed with, and cases 111 and 112 copy that value to the targets.
            GoogleMapClient client = new GoogleMapClient();
            LatLon gps = client.getCoord(home);
            if (gps != null) {
                home.setGps(gps);
            }

            // points are: home, target, target2
            model.addAttribute("home", home);
            LOG.info(address.getCity() + SEP + home.getFull());
            System.out.println("\nvaros = " + home);

            model.addAttribute("result", ts.getName());

            // The code tells which names coincide, e.g. home "A", township city "A", county city
            // "B" gives 112, so only target2 needs its own geocoding call.
            int check = checkEquality(home.getCity(), target.getCity(), target2.getCity());
            boolean homeEqTarget = false;

            // Every name that equals an already resolved one skips the geocoding call and takes
            // that point's coordinates shifted by the deltas; in 111 both targets are shifted off
            // home in opposite longitude directions and hometarget tells the view that all three
            // names are one town.
            switch (check) {
                case 111:
                    target.setGps(home.getGps());
                    target.modGps(DELTA_LAT, DELTA_LON);        // +dyn 4 3

                    target2.setGps(home.getGps());
                    target2.modGps(DELTA_LAT, -DELTA_LON);      // +dyn 4 -3

                    homeEqTarget = true;
                    break;
                case 112:
                    target.setGps(home.getGps());
                    target.modGps(DELTA_LAT, DELTA_LON);        // +dyn 4 3

                    target2.setGps(client.getCoord(target2));
                    break;
                case 122:
                    target.setGps(client.getCoord(target));

                    target2.setGps(target.getGps());
                    target2.modGps(DELTA_LAT, DELTA_LON);       // +dyn 4 3
                    break;
                case 123:
                    target.setGps(client.getCoord(target));
                    target2.setGps(client.getCoord(target2));
                    break;
                default:
                    break;
            }

            model.addAttribute("hometarget", homeEqTarget);

            model.addAttribute("target", target);
            LOG.info(target.getCity() + SEP + target.toString());
            System.out.println("jaras = " + target);

            model.addAttribute("target2", target2);
            LOG.info(target2.getCity() + SEP + target2.toString());
            System.out.println("megye = " + target2);
            System.out.println("csak1 = " + homeEqTarget);

            // removeAll works on the set returned by getTownNames; the rest is sorted into natural
            // String order for the list of other towns.
            Set<String> others = ts.getTownNames();
            Set<String> removes = new HashSet();
            removes.add(target.getCity());
            removes.add(home.getCity());
            others.removeAll(removes);

            List<String> towns = new ArrayList(others);
            Collections.sort(towns);

            model.addAttribute("others", towns);
        }

        model.addAttribute("address", address);
        return "results";
    }

    // Returns 111 when all three names are equal, 112 when only town and ts match, 122 when only
    // ts and county match, and 123 otherwise, which includes town equal to county but not to ts.
    private int checkEquality(String town, String ts, String county) {
        int ret = 1;
        if (town.equals(ts)) {
            if (ts.equals(county)) {
                ret = 111;
            } else {
                ret = 112;
            }
        } else {
            if (ts.equals(county)) {
                ret = 122;
            } else {
                ret = 123;
            }
        }
        return ret;
    }

    // Reads the session form "actual", resets its county to the no-filter label and redirects to
    // "/", where showForm renders it again from the session.
    @PostMapping("/xxx")
    public String back2ShowForm(@ModelAttribute("actual") AddressForm address, BindingResult bindingResult,
                                Model model) {
        model.addAttribute("dropDownDistrict", countyList);
        address.setCounty(ALL_COUNTY);
        model.addAttribute("addressForm", address);
        return "redirect:/";
    }

    static final String WOVELS = "AÁEÉIÍOÓÖŐUÚÜŰ";

    // Returns "az " when the first character matches one of the upper-case letters in WOVELS and
    // "a " otherwise; a lower-case first letter always gives "a ", and an empty noun throws
    // StringIndexOutOfBoundsException.
    private String az(String noun) {
        String ret = "a";
        char char0 = noun.charAt(0);
        for (int i = 0; i < WOVELS.length(); i++) {
            if (WOVELS.charAt(i) == char0) {
                ret = "az";
                break;
            }
        }
        return ret + " ";
    }

    @GetMapping("/results")
    public String showResult(Model model) {
        return "results";
    }

    // Scans every town from the repository and keeps those whose name starts with the term, both
    // lower-cased under the Hungarian locale, with label and value set to the name; if anything
    // throws, the suggestions gathered so far are returned.
    @ResponseBody
    @RequestMapping(value = "/json/city", method = RequestMethod.GET, produces = "application/json", headers = "Accept=*/*")
    public List<SearchBean> getCityList(@RequestParam("term") String term) {
        Locale locale = new Locale("hu");
        List<Town> townList = null;
        List<SearchBean> suggestTownList = null;
        String townName = "";
        SearchBean searchBean = null;

        try {
            suggestTownList = new ArrayList<SearchBean>();

            townList = tables.getCityList();

            for (Town town : townList) {
                townName = town.getName();

                // localeize
                if (townName.toLowerCase(locale).startsWith(term.toLowerCase(locale))) {
                    searchBean = new SearchBean();

                    searchBean.setLabel(townName);
                    searchBean.setValue(townName);

                    suggestTownList.add(searchBean);
                }
            }
        } catch (Exception e) {
        }
        return suggestTownList;
    }

    // Sets the repository's selected county by name, passing the no-filter label as well, and
    // answers "success" whatever the repository does.
    @ResponseBody
    @RequestMapping(value = "/json/district", method = RequestMethod.GET, produces = "application/json", headers = "Accept=*/*")
    public String changeCounty(@RequestParam("term") String district) {
        String ret = "success";
        tables.setCountyByName(district, ALL_COUNTY);
        if ("failure".equals(ret)) {
            tables.deleteCounty();
        }
        return ret;
    }
}
