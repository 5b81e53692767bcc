package com.garletia.training.controllers;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * This Spring MVC controller is meant to serve "regular" web content, like the
 * index page.
 * 
 */
@Controller
 class WebContentController {

	@RequestMapping(value = "/", method = RequestMethod.GET)
	public String index() {
		// Returns a view name, not a response body; Spring MVC resolves "index" to the page.
		return "index";
	}

}
