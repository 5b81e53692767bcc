/*
 * Creates and starts an embedded, non-persistent ActiveMQ broker listening on the configured URL
 * during bean initialisation. It exposes the broker so the shutdown bean can stop it.
 */
package com.garletia.training.beans;

import org.apache.activemq.broker.BrokerService;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
class MessageBrokerBean implements InitializingBean {
    @Value("${activemq.broker.url}")
    private String brokerURL;
    private BrokerService service;

    @Override
    public void afterPropertiesSet() throws Exception {
        service = new BrokerService();
        // Messages are kept in memory only and are lost when the broker stops.
        service.setPersistent(false);
        service.setUseJmx(true);
        // ApplicationShutdownBean stops the broker, after the JMS listener has let go of it.
        service.setUseShutdownHook(false);
        service.addConnector(brokerURL);
        service.start();
        // If start returns without the broker running, only an error line is printed, and the bean
        // and the context go on starting.
        if (service.isStarted()) {
            System.out.println("- JMS message broker started.");
        } else {
            System.err.println("* Error starting message broker!");
        }
    }

    public BrokerService getBrokerService() {
        return service;
    }
}
