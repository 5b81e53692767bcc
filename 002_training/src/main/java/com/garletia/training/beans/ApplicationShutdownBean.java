/*
 * On context shutdown, stops the ActiveMQ broker first and then the Derby network server, using
 * the instances held by the two injected beans. This works because MessageBrokerBean turns off
 * ActiveMQ's own shutdown hook, which leaves the broker to be stopped here.
 */
package com.garletia.training.beans;

import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
class ApplicationShutdownBean implements DisposableBean {
    @Autowired
    private MessageBrokerBean brokerBean;
    @Autowired
    private DatabaseServerBean dbServerBean;

    @Override
    public void destroy() throws Exception {
        System.out.println("\nShutting down training services...");
        System.out.println("- Stopping Message Broker");
        brokerBean.getBrokerService().stop();
        System.out.println("- Stopping Database\n");
        // getDerbyServer starts a new server if none is held, so this call never sees null.
        dbServerBean.getDerbyServer().shutdown();
        System.out.println("All services have been stopped.\n");
    }
}
