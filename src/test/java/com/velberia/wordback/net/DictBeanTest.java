/*
 * Robolectric tests that download through DictBean from a local HttpServer on a free port, with
 * the shared KSysEng singleton doing the work on its own thread. Each bean reports codes into
 * heard. waitFor polls until a condition holds, then runs the main looper so posted toasts appear.
 * A semaphore can stall the server mid-file, so tests can pause or replace a running download at a
 * known point.
 */
package com.velberia.wordback.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.velberia.wordback.R;
import com.velberia.wordback.struct.AbsEvent;
import com.velberia.wordback.syseng.EventCallBack;
import com.velberia.wordback.syseng.KSysEng;
import com.velberia.wordback.util.Const;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Semaphore;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class DictBeanTest {
	/**
	 * 300000 bytes from a fixed seed, so every run serves the same content. A third of it is
	 * 100000 bytes.
	 */
	private static final byte[] DATA = new byte[300000];
	static {
		new Random(7).nextBytes(DATA);
	}

	private HttpServer server;
	/** /slow/ sends a third of the file, then waits for this. */
	private final Semaphore gate = new Semaphore(0);
	private Activity activity;
	/**
	 * Synchronized because downloads fill it while waitFor reads it from the test thread.
	 */
	private final List<Integer> heard = Collections.synchronizedList(new ArrayList<Integer>());

	@Before
	public void setUp() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// serves DATA with Range; /short/ ends early, /nosize/ gives no length, others 404
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			String range = exchange.getRequestHeaders().getFirst("Range");
			// Removing every non-digit from "bytes=N-" leaves the start offset N.
			int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
			int code = 404;
			long length = -1;
			if (path.startsWith("/nosize/")) {
				code = 200;
				// HttpServer treats length 0 as chunked with no Content-Length, so the client gets
				// no size and reports 111.
				length = 0;
			} else if (path.matches("/(full|slow|short)/.*")) {
				code = range == null ? 200 : 206;
				// A resumed request gets 206 and only the bytes from the offset. For a 404 the
				// length stays -1, which means no body.
				length = DATA.length - from;
			}
			exchange.sendResponseHeaders(code, length);
			// closing /short/ early throws, and the server drops the connection
			try (OutputStream out = exchange.getResponseBody()) {
				// /short/ stops after 1000 of the declared bytes. /nosize/ and a 404 write from
				// from to from, which is nothing.
				int end = path.startsWith("/short/") ? 1000 : length > 0 ? DATA.length : from;
				if (path.startsWith("/slow/") && from == 0) {
					out.write(DATA, 0, 100000);
					out.flush();
					// The client now holds 100000 bytes, 33 percent by getCompeletePercentage
					// (100000 * 100 / 300000), while this handler thread waits.
					gate.acquireUninterruptibly();
					from = 100000;
				}
				out.write(DATA, from, end - from);
			}
		});
		server.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		// First releases any handler still waiting at the gate. Then it detaches the callback and
		// empties the engine, which outlives each test as a singleton, before stopping the server.
		gate.release();
		KSysEng.getInstance().setEventCallBack(null);
		KSysEng.getInstance().cancel();
		server.stop(0);
	}

	private DictBean bean(String path, String id) {
		DictBean bean = new DictBean(activity);
		bean.setID(id);
		bean.setUrl("http://127.0.0.1:" + server.getAddress().getPort() + path);
		// Records only the what code of each report.
		bean.setHandler((what, value, arg1, arg2) -> heard.add(what));
		return bean;
	}

	private void waitFor(BooleanSupplier done) throws InterruptedException {
		// Gives up after 20 seconds, with the codes heard so far in the message.
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out " + heard, System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
		// Runs what the download posted to the main thread, such as toasts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void assertToast(int id) {
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(activity.getString(id), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void startDownloadsTheDictionary() throws Exception {
		List<String> engine = Collections.synchronizedList(new ArrayList<String>());
		KSysEng.getInstance().setEventCallBack(new EventCallBack() {
			public void exceStart(AbsEvent event) { engine.add("start"); }
			public void exceEnd(AbsEvent event, long exceTime) { engine.add("end" + (exceTime >= 0)); }
		});
		DictBean bean = bean("/full/cet4.zip", "7");
		assertEquals(1, bean.getStatus());
		assertEquals(1, bean.Start());
		// Two callback entries mean the engine both started and finished this event.
		waitFor(() -> engine.size() == 2);

		assertEquals(3, bean.getStatus());
		assertArrayEquals(DATA, Files.readAllBytes(new File(Const.DICT_DIRECTORY + "cet4.zip").toPath()));
		// The finished file lost its ".tm" suffix, so only the final name remains.
		assertFalse(new File(Const.DICT_DIRECTORY + "cet4.zip.tm").exists());
		// 300000 / 1024 = 292.96875, shown with two decimals as 292.97K.
		assertEquals("292.97K", bean.getSize());
		assertEquals(100, bean.getCompeletePercentage());
		assertToast(R.string.toast_msg_dic_download_success);
		// Three 4s for state changes, the last two being RUNNING and 3 from ok(), then 2 for
		// completion.
		assertEquals(List.of(4, 4, 4, 2), heard);
		assertEquals(List.of("start", "endtrue"), engine);

		DictBean again = new DictBean(activity);
		again.setID("7");
		again.setUrl(bean.getUrl());
		// A fresh bean with the same ID reads the stored status 3.
		assertEquals(3, again.getStatus());
	}

	@Test
	public void pauseResumesToTheSameBytesAndDeleteRemovesBothFiles() throws Exception {
		DictBean bean = bean("/slow/pause.zip", "8");
		bean.Start();
		// Waits until the server has stalled after the first third.
		waitFor(() -> bean.getCompeletePercentage() >= 33);
		bean.Pause();
		gate.release();
		assertEquals(2, bean.getStatus());
		DictBean restarted = new DictBean(activity);
		restarted.setID("8");
		// The paused status is stored under the ID.
		assertEquals(2, restarted.getStatus());
		File temporary = new File(Const.DICT_DIRECTORY + "pause.zip.tm");
		assertTrue(temporary.exists());

		// The restart sends a Range from the temporary file's length. Byte-for-byte equality shows
		// that nothing was lost or written twice.
		assertEquals(1, bean.Start());
		waitFor(() -> bean.getStatus() == 3);
		File file = new File(bean.getFilePath());
		assertArrayEquals(DATA, Files.readAllBytes(file.toPath()));

		// Recreates a temporary file, so Delete is seen removing it as well as the finished file.
		Files.write(temporary.toPath(), new byte[1]);
		assertEquals(1, bean.Delete());
		assertFalse(file.exists());
		assertFalse(temporary.exists());
		assertEquals(1, bean.getStatus());
	}

	@Test
	public void startRefusesWhatItCannotDownload() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		// -4 without mounted storage and -1 without URL and ID. Like every refusal here, neither
		// reaches the handler.
		assertEquals(-4, bean("/full/a.zip", "1").Start());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertEquals(-1, new DictBean(activity).Start());
		DictBean bean = bean("/full/a.zip", "1");
		bean.setType("x");
		// Type "x" and type 2 are both refused with 3, each with its own toast.
		assertEquals(3, bean.Start());
		assertToast(R.string.toast_msg_dic_download_error);
		bean.setType(2);
		assertEquals(3, bean.Start());
		assertToast(R.string.toast_msg_dic_version_fail);
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertEquals(-2, bean.Start());
		assertToast(R.string.toast_msg_no_network);
		assertTrue(heard.isEmpty());
	}

	@Test
	public void failuresReportTheirCodeAndToast() throws Exception {
		// A directory at the temporary path makes opening the output file fail, which gives 118.
		new File(Const.DICT_DIRECTORY + "dir.zip.tm").mkdirs();
		Object[][] cases = {
				{ "/missing/a.zip", 117, R.string.toast_msg_net_connect_fail },
				{ "/nosize/b.zip", 111, R.string.error_net_dic_file_size },
				{ "/full/dir.zip", 118, R.string.toast_msg_create_file_fail },
				{ "/short/c.zip", 3, R.string.toast_msg_dic_download_fail } };
		for (Object[] c : cases) {
			heard.clear();
			DictBean bean = bean((String) c[0], "2");
			bean.Start();
			waitFor(() -> heard.contains(c[1]));
			assertToast((Integer) c[2]);
			// Each failure leaves the bean paused, because ok() sets 2 while the state is still
			// RUNNING.
			assertEquals(2, bean.getStatus());
		}
		DictBean noServer = bean("/full/d.zip", "3");
		// With the server stopped, the connection is refused, and download() reports that as 117
		// too.
		server.stop(0);
		noServer.Start();
		waitFor(() -> heard.contains(117) && noServer.getStatus() == 2);
		assertToast(R.string.toast_msg_net_connect_fail);
	}

	@Test
	public void aSecondDownloadPausesTheRunningOne() throws Exception {
		DictBean first = bean("/slow/first.zip", "4");
		first.Start();
		waitFor(() -> first.getCompeletePercentage() >= 33);
		// Starting a bean that is already downloading answers 2 with a toast and leaves it in the
		// engine.
		assertEquals(2, first.Start());
		assertToast(R.string.toast_msg_dic_download_start);
		assertTrue(KSysEng.getInstance().IsDLEvent(first));

		DictBean second = bean("/full/second.zip", "5");
		// Starting another bean pauses the running one and takes it out of the engine, so its read
		// loop stops.
		assertEquals(1, second.Start());
		assertEquals(2, first.getStatus());
		assertFalse(KSysEng.getInstance().IsDLEvent(first));
		gate.release();
		waitFor(() -> second.getStatus() == 3);
		// first stays paused after second finishes; the engine does not resume it.
		assertEquals(2, first.getStatus());
	}
}
