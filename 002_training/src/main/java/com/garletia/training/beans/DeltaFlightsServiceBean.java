/*
 * Publishes a DeltaFlightsServiceImpl as a JAX-WS SOAP endpoint on the injected CXF Bus, at an
 * address built from ws.host, ws.port and ws.delta.url. The published endpoint is exposed as a
 * Spring bean.
 */
package com.garletia.training.beans;

import com.garletia.training.soap.DeltaFlightsServiceImpl;

import javax.xml.ws.Endpoint;

import org.apache.cxf.Bus;
import org.apache.cxf.jaxws.EndpointImpl;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class DeltaFlightsServiceBean {

    private Bus bus;
    @Value("${ws.host}")
    private String host;
    @Value("${ws.port}")
    private String port;
    @Value("${ws.delta.url}")
    private String url;

    @Autowired
    public DeltaFlightsServiceBean(Bus bus) {
        this.bus = bus;
    }

    @Bean
    public Endpoint endpoint() {
        EndpointImpl endpoint = new EndpointImpl(bus, new DeltaFlightsServiceImpl());
        String address = "http://" + host + ":" + port + url;
        // Publishing happens as soon as Spring creates this bean during context start, not on
        // first use.
        endpoint.publish(address);
        return endpoint;
    }
}
