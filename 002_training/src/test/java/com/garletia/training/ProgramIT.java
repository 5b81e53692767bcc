/*
 * Launches the packaged jar as a separate process on ports unlike those of the shared test
 * context, so it can run beside it. It waits for the startup banner, stops the process, and then
 * checks the merged console log for each start and stop message.
 */
package com.garletia.training;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the built jar as its own process, the way a user does, and stops it the way CTRL-C does
 * (the JVM's shutdown hooks close it). Runs after the jar is packaged (mvn verify).
 */
class ProgramIT {

	@Test
	void startsPublishesItsResourcesAndStopsEverything(@TempDir Path dir) throws Exception {
		File log = dir.resolve("console.log").toFile();
		// Uses the java binary of the running JVM and the jar path from the program.jar system
		// property. Standard error is merged into standard output so that one log holds all output
		// in order.
		Process program = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"-jar", System.getProperty("program.jar"),
				"--server.port=18089", "--database.port=1529", "--ws.port=9092",
				"--activemq.broker.url=tcp://localhost:61618")
				.directory(dir.toFile()).redirectErrorStream(true).redirectOutput(log).start();
		String console = "";
		// Polls every 500 ms, up to 240 times (about two minutes). It stops early once the process
		// exits or prints its CTRL-C prompt.
		for (int i = 0; i < 240 && program.isAlive() && !console.contains("Press CTRL-C"); i++) {
			Thread.sleep(500);
			console = Files.readString(log.toPath());
		}
		// destroy asks for a normal termination, so the program's shutdown hooks run. The test
		// then allows 60 seconds for the process to exit.
		program.destroy();
		assertTrue(program.waitFor(60, TimeUnit.SECONDS));
		console = Files.readString(log.toPath());

		assertTrue(console.contains("Starting resources:"), console);
		for (String started : new String[] { "- Database started.", "- Database tables populated.",
				"- JMS message broker started.", "- Accounts REST API started.", "- Delta flights web service started" }) {
			assertTrue(console.contains(started), started);
		}
		// indexOf gives -1 if either marker is missing, and substring then throws, so a missing
		// marker also fails the test.
		String published = console.substring(console.indexOf("Published resources:"), console.indexOf("Press CTRL-C"));
		assertTrue(published.contains("jdbc:derby://localhost:1529/memory:training"), published);
		assertFalse(published.contains("null"), published);
		String shutdown = console.substring(console.indexOf("Shutting down training services..."));
		assertTrue(shutdown.contains("- Stopping Message Broker"), shutdown);
		assertTrue(shutdown.contains("is shutdown"), shutdown);
		assertTrue(shutdown.contains("- Stopping Database"), shutdown);
		assertTrue(shutdown.contains("All services have been stopped."), shutdown);
		// Stack trace frames begin with a tab and "at ", so this catches any exception printed
		// during startup or shutdown.
		assertFalse(console.contains("\tat "), "no stack trace");
	}
}
