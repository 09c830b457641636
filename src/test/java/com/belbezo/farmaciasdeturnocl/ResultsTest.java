/*
 * Checks the Buscar search end to end. Each test writes JSON bodies for the urgencia and turnos
 * endpoints into a temporary folder, serves them with FarmanetStub on a free local port and puts
 * that address into the farmanet.url system property. It then picks a comuna of the Metropolitana
 * region and waits for both background tasks and the main looper. The tests read the result rows,
 * the red single-line messages for no pharmacies and for errors, the no-internet alert, and the
 * intents the call and map buttons start, down to the map's marker and info window.
 */
package com.belbezo.farmaciasdeturnocl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import farmanet.FarmanetStub;

/**
 * Buscar against the farmanet stand-in, and the result rows' call and map buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class ResultsTest {

	/** Providencia (13123) and Santiago (13101), both of the Metropolitana region; ' stands for ". */
	private static final String URGENCIA = ("[{'local_nombre':'Urgencia Providencia','comuna_nombre':'PROVIDENCIA',"
			+ "'local_lat':'-33.42','local_lng':'-70.61','local_telefono':'+56222222222'},"
			+ "{'local_nombre':'Urgencia Santiago','comuna_nombre':'SANTIAGO',"
			+ "'local_lat':'-33.44','local_lng':'-70.65','local_telefono':'+56233333333'}]").replace('\'', '"');
	/**
	 * Four turnos records: three of comuna 13123 and one of 13101, which must not show. Turno Uno
	 * has every field and a comma as decimal mark. Turno Dos has a latitude that is not a number,
	 * no address or hours, and a bare country code as phone. Turno Tres has a blank phone.
	 */
	private static final String TURNOS = ("[{'local_nombre':'Turno Uno','local_direccion':'Los Leones 200','fk_comuna':'13123',"
			+ "'local_lat':'-33,43','local_lng':'-70,6','local_telefono':'225551234',"
			+ "'funcionamiento_hora_apertura':'09:00','funcionamiento_hora_cierre':'21:00'},"
			+ "{'local_nombre':'Turno Dos','fk_comuna':'13123','local_lat':'sin dato','local_lng':'-70.6','local_telefono':'+56'},"
			+ "{'local_nombre':'Turno Tres','fk_comuna':'13123','local_lat':'-33.4','local_lng':'-70.6','local_telefono':' '},"
			+ "{'local_nombre':'Turno Santiago','fk_comuna':'13101','local_lat':'-33.44','local_lng':'-70.65',"
			+ "'local_telefono':'226665555'}]").replace('\'', '"');
	/**
	 * Positions in the Metropolitana comuna spinner; MainActivityTest also finds Providencia at
	 * 22. Cerrillos has no record in either body.
	 */
	private static final int PROVIDENCIA = 22;
	private static final int CERRILLOS = 1;
	/**
	 * The red line shown both for an HTTP error and for a port with nothing listening.
	 */
	private static final String UNAVAILABLE = "El servicio no está disponible en este momento. Trata de nuevo en un rato mas.";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private HttpServer server;

	@After
	public void stopServer() {
		// Null when a test never called serve(), as in the no-network test.
		if (server != null) {
			server.stop(0);
		}
		// Cleared so that a later test without a server does not reach an old address.
		System.clearProperty("farmanet.url");
	}

	/** Serves the two endpoints (null: no file, an HTTP error) and points the app at the stand-in. */
	private void serve(String urgencia, String turnos) throws Exception {
		// Both files are written or neither; turnos is only read when urgencia is not null.
		if (urgencia != null) {
			Files.write(new File(folder.getRoot(), "getLocalesUrgencia.json").toPath(), urgencia.getBytes("UTF-8"));
			Files.write(new File(folder.getRoot(), "getLocalesTurnos.json").toPath(), turnos.getBytes("UTF-8"));
		}
		// Port 0 lets the system pick a free port; the URL below is built from the port the server
		// actually bound.
		server = FarmanetStub.start(0, folder.getRoot());
		System.setProperty("farmanet.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Chooses a comuna of the Metropolitana region, presses Buscar and waits for both tasks. */
	private static MainActivity search(int comuna) throws Exception {
		// Region 13 is Metropolitana; each selection is drained before the next, so the comuna
		// list belongs to that region when the comuna is picked.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		((Spinner) activity.findViewById(R.id.regionSpinner)).setSelection(13);
		idle();
		((Spinner) activity.findViewById(R.id.comunaSpinner)).setSelection(comuna);
		idle();
		activity.findViewById(R.id.buscar).performClick();
		// Both tasks run one after the other on the serial executor: this runs once they are done.
		CountDownLatch done = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		// Fails the test if the executor does not reach the latch within 30 seconds.
		assertTrue(done.await(30, TimeUnit.SECONDS));
		// Runs the results posted back to the main looper, which fill activity.results.
		idle();
		return activity;
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/**
	 * Returns the first result row whose local_nombre text equals name, failing the test when no
	 * row has it.
	 */
	private static View row(MainActivity activity, String name) {
		for (int i = 0; i < activity.results.getChildCount(); i++) {
			View row = activity.results.getChildAt(i);
			if (name.equals(text(row, R.id.local_nombre))) {
				return row;
			}
		}
		throw new AssertionError("no row " + name);
	}

	private static void assertRedLine(MainActivity activity, String line) {
		// An error or an empty search leaves exactly one child, a TextView in R.color.red, in
		// place of rows.
		assertEquals(1, activity.results.getChildCount());
		TextView tv = (TextView) activity.results.getChildAt(0);
		assertEquals(line, tv.getText().toString());
		assertEquals(activity.getResources().getColor(R.color.red), tv.getCurrentTextColor());
	}

	@Test
	public void buscarShowsTheUrgenciaAndTurnosPharmaciesOfTheChosenComuna() throws Exception {
		serve(URGENCIA, TURNOS);
		MainActivity activity = search(PROVIDENCIA);

		List<String> names = new ArrayList<String>();
		for (int i = 0; i < activity.results.getChildCount(); i++) {
			names.add(text(activity.results.getChildAt(i), R.id.local_nombre));
		}
		// Only Providencia's records, urgencia first: the urgencia whose comuna_nombre is
		// PROVIDENCIA and the three turnos with fk_comuna 13123. Both Santiago records are left
		// out.
		assertEquals(List.of("Urgencia Providencia", "Turno Uno", "Turno Dos", "Turno Tres"), names);
		View urgencia = row(activity, "Urgencia Providencia");
		// The urgente message shows only on urgencia rows.
		assertEquals(View.VISIBLE, urgencia.findViewById(R.id.urgenteMessage).getVisibility());
		View turno = row(activity, "Turno Uno");
		assertEquals(View.GONE, turno.findViewById(R.id.urgenteMessage).getVisibility());
		assertEquals("Los Leones 200", text(turno, R.id.direccion));
		assertEquals("09:00", text(turno, R.id.hora_apertura));
		assertEquals("21:00", text(turno, R.id.hora_cierre));
		assertEquals("225551234", text(turno, R.id.fono));
		// The progress dialog is dismissed once the results are in.
		assertFalse(activity.pDialog.isShowing());
	}

	@Test
	public void coordinatesAndPhoneDecideTheRowsMapAndCallButtons() throws Exception {
		serve(URGENCIA, TURNOS);
		MainActivity activity = search(PROVIDENCIA);

		// "-33,43" is read as -33.43; "sin dato" becomes 0 and hides the map button.
		assertEquals(View.VISIBLE, row(activity, "Turno Uno").findViewById(R.id.imageButton1).getVisibility());
		assertEquals(View.GONE, row(activity, "Turno Dos").findViewById(R.id.imageButton1).getVisibility());
		// A bare "+56" or a blank phone hides the call button.
		assertEquals(View.VISIBLE, row(activity, "Turno Uno").findViewById(R.id.imageButton2).getVisibility());
		assertEquals(View.GONE, row(activity, "Turno Dos").findViewById(R.id.imageButton2).getVisibility());
		assertEquals(View.GONE, row(activity, "Turno Tres").findViewById(R.id.imageButton2).getVisibility());
	}

	@Test
	public void aComunaWithoutPharmaciesShowsTheRedNoFarmaciasLine() throws Exception {
		serve(URGENCIA, TURNOS);
		// Cerrillos matches no record in either body.
		MainActivity activity = search(CERRILLOS);

		assertRedLine(activity, activity.getString(R.string.no_farmacias));
	}

	@Test
	public void aFailingServiceShowsTheRedErrorLine() throws Exception {
		// An HTTP error: the stand-in has no files to serve.
		serve(null, null);
		assertRedLine(search(PROVIDENCIA), UNAVAILABLE);
		// Nothing listening.
		server.stop(0);
		// A second search, after the server stopped, cannot connect and shows the same line as the
		// HTTP error.
		assertRedLine(search(PROVIDENCIA), UNAVAILABLE);
	}

	@Test
	public void aBodyThatIsNotAJsonArrayShowsTheRedSearchErrorLine() throws Exception {
		// A JSON object where an array is expected gives a different red line than a failed
		// request.
		serve("{\"error\":\"x\"}", "{\"error\":\"x\"}");

		assertRedLine(search(PROVIDENCIA), "Un error ocurrió buscando las farmacias.");
	}

	@Test
	public void withoutANetworkBuscarShowsTheNoInternetAlertAndFetchesNothing() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		// No active network, so ConnectionDetector reports no connection.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

		activity.findViewById(R.id.buscar).performClick();
		idle();

		ShadowAlertDialog alert = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(activity.getString(R.string.no_internet), alert.getTitle().toString());
		assertEquals(activity.getString(R.string.no_internet_description), alert.getMessage().toString());
		// No progress dialog was ever created, so no search started, and no server was needed.
		assertNull(activity.pDialog);
	}

	@Test
	public void theCallButtonOpensTheDialerWhenAnAppHandlesIt() throws Exception {
		serve(URGENCIA, TURNOS);
		MainActivity activity = search(PROVIDENCIA);
		View call = row(activity, "Turno Uno").findViewById(R.id.imageButton2);

		call.performClick();
		// With no app that can handle the tel: intent, the click starts nothing.
		assertNull(shadowOf(activity).getNextStartedActivity());

		Intent dial = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:225551234"));
		ResolveInfo dialer = new ResolveInfo();
		dialer.activityInfo = new ActivityInfo();
		dialer.activityInfo.packageName = "dialer";
		dialer.activityInfo.name = "dialer.Dialer";
		// Registers an activity that resolves the same ACTION_VIEW tel: intent, so the next click
		// can start it.
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(dial, dialer);
		call.performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		// The number is Turno Uno's phone, unchanged.
		assertEquals("tel:225551234", started.getDataString());
	}

	@Test
	public void theMapButtonShowsThePharmacyOnTheMap() throws Exception {
		serve(URGENCIA, TURNOS);
		MainActivity activity = search(PROVIDENCIA);
		row(activity, "Turno Uno").findViewById(R.id.imageButton1).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(FarmciaMapActivity.class.getName(), intent.getComponent().getClassName());

		// Built with the intent the map button started, so it gets Turno Uno's data from it.
		FarmciaMapActivity map = Robolectric.buildActivity(FarmciaMapActivity.class, intent).setup().get();
		idle();

		// Normal map type and a camera centred on Turno Uno at zoom 17, with "-33,43" read as
		// -33.43.
		assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.myMap.mapType);
		assertEquals(-33.43, map.myMap.camera.target.latitude, 1e-9);
		assertEquals(-70.6, map.myMap.camera.target.longitude, 1e-9);
		assertEquals(17, map.myMap.camera.zoom, 0);
		ViewGroup area = (ViewGroup) map.getSupportFragmentManager().findFragmentById(R.id.map).getView();
		// The first child of the map fragment's view is the marker's pin: red, with its Marker as
		// tag.
		View pin = area.getChildAt(0);
		assertEquals(Color.RED, ((ColorDrawable) pin.getBackground()).getColor());
		Marker marker = (Marker) pin.getTag();
		assertEquals(-33.43, marker.position.latitude, 1e-9);
		assertEquals(-70.6, marker.position.longitude, 1e-9);

		// Clicking the pin opens the info window with name, address, hours and phone, each label
		// followed by two spaces.
		pin.performClick();
		assertEquals("Turno Uno", text(area, R.id.farmacia_name));
		assertEquals("Los Leones 200", text(area, R.id.farmacia_addr));
		assertEquals("Apertura:  09:00", text(area, R.id.farmacia_open_time));
		assertEquals("Cierre:  21:00", text(area, R.id.farmacia_close_time));
		assertEquals("Teléfono:  225551234", text(area, R.id.farmacia_phone));
	}

	@Test
	public void theMapOpensWithoutExtrasWithItsMarkerAtZero() {
		// Started with no intent extras, so the marker falls back to latitude and longitude 0.
		FarmciaMapActivity map = Robolectric.buildActivity(FarmciaMapActivity.class).setup().get();
		idle();

		ViewGroup area = (ViewGroup) map.getSupportFragmentManager().findFragmentById(R.id.map).getView();
		Marker marker = (Marker) area.getChildAt(0).getTag();
		assertEquals(0, marker.position.latitude, 0);
		assertEquals(0, marker.position.longitude, 0);
	}
}
