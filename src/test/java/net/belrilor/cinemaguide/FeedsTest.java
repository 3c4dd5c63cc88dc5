package net.belrilor.cinemaguide;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import feedserver.FeedServer;

/** Runs each test against its own feed stand-in, with the feed URLs stored as SplashActivity stores them. */
public abstract class FeedsTest {

    protected final Application app = RuntimeEnvironment.getApplication();
    protected FeedServer server;

    @Before
    public void startFeeds() throws Exception {
        server = Feeds.start(0);
        Feeds.store(app, server);
    }

    @After
    public void stopFeeds() {
        server.stop();
    }
}
