/*
 * Starts a Derby network server on the configured host and port when the bean is initialised, and
 * keeps its control object for shutdown. The client and setup beans declare @DependsOn on this
 * bean, so it is started before them.
 */
package com.garletia.training.beans;

import com.garletia.training.exceptions.GenericException;

import java.net.InetAddress;

import org.apache.derby.drda.NetworkServerControl;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;

@Component
@Order(1)
class DatabaseServerBean implements InitializingBean {
    @Value("${database.host}")
    private String host;
    @Value("${database.port}")
    private int port;
    @Value("${database.sleep}")
    private int sleeptime;
    /**
     * Null until startDerbyServer builds it. getDerbyServer starts a server on demand if it is
     * still null.
     */
    private NetworkServerControl derbyServer = null;

    // Get server accessor
    public NetworkServerControl getDerbyServer() throws Exception {
        if (derbyServer == null) {
            startDerbyServer();
        }
        return derbyServer;
    }
    @Override
    public void afterPropertiesSet() throws Exception {
        startDerbyServer();
    }

    // Initialize and start the database through Network Server so we can have multiple clients
    private void startDerbyServer() throws Exception {
        try {
            derbyServer = new NetworkServerControl(InetAddress.getByName(host), port);
            // Passing null as the console writer turns off the server's console output.
            derbyServer.start(null);
            // Give some time for the server to fully get started
            Thread.sleep(sleeptime);
            derbyServer.logConnections(true);
            System.out.println("- Database started.");
        } catch (Exception ex) {
            // Any failure is rethrown as GenericException carrying only the cause's message, which
            // fails creation of this bean.
            throw new GenericException("* Error starting database server: " + ex.getLocalizedMessage());
        }
    }
}
