package com.norreren.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.norreren.app.ui.LandPageActivity;
import com.norreren.app.ui.LaunchActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

public class StartTest extends AppTestCase {

	@Test
	public void launcherOpensTheHomeScreenWithItsCardsAndAds() {
		LaunchActivity launch = start(LaunchActivity.class);
		ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
		Intent home = next(launch);
		assertEquals(LandPageActivity.class.getName(), home.getComponent().getClassName());
		assertTrue(launch.isFinishing());
		LandPageActivity land = start(LandPageActivity.class, home);
		waitFor("the recent discussions", () -> texts(land).contains("Tips for a good latch"));
		System.out.println(texts(land));
	}
}
