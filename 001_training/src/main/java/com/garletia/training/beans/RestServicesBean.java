package com.garletia.training.beans;

import org.glassfish.jersey.server.ResourceConfig;
import org.glassfish.jersey.servlet.ServletProperties;
import org.springframework.context.annotation.Configuration;

/**
 * Configuration of our REST services. We register our REST-y classes given the
 * package and tell Jersey to forward not-found (404) requests on to the rest of
 * the web layer, so that the Web-Content Controllers stay reachable.
 * 
 */
@Configuration
class RestServicesBean extends ResourceConfig { 
	
	public RestServicesBean() {
        // Registers resource classes found in com.garletia.training.rest and its subpackages.
        packages("com.garletia.training.rest");
        // Jersey honours FILTER_FORWARD_ON_404 only when it runs as a servlet filter.
        property(ServletProperties.FILTER_FORWARD_ON_404, true);
    }
}
