package com.garletia.training.beans;

import com.garletia.training.rest.AccountsService;
import com.garletia.training.rest.AmericanFlightsService;
import com.garletia.training.rest.BankingService;
import com.garletia.training.rest.JmsService;
import com.garletia.training.rest.UnitedFlightsService;

import org.glassfish.jersey.server.ResourceConfig;
import org.springframework.context.annotation.Configuration;

@Configuration
class RestServicesBean extends ResourceConfig {
    /**
     * Each resource class must be registered here to be served. Unmatched requests are forwarded
     * on, so static pages such as jmsform.html and accounts/show.html are still served.
     */
    public RestServicesBean() {
        // Register JAX-RS services or resources using ResourceConfig
        register(AccountsService.class);
        register(AmericanFlightsService.class);
        register(BankingService.class);
        register(JmsService.class);
        register(UnitedFlightsService.class);

        // Forward requests Jersey does not match, so static contents can be served
        property("jersey.config.servlet.filter.forwardOn404", true);
    }
}
