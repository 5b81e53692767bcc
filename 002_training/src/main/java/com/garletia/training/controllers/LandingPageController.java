/*
 * Answers GET requests on the site root by returning the view name landingpage for Spring MVC to
 * resolve.
 */
package com.garletia.training.controllers;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@Controller
class LandingPageController {
    @RequestMapping(value = {"/"}, method = RequestMethod.GET)
    public String index() {
      return "landingpage";
    }
}
