/*
 * Drives MainActivity under Robolectric and checks its start screen, the region and comuna
 * spinners, the about dialog, and the region and comuna it keeps in shared preferences across a
 * restart. Each test builds the activity and drains the main looper with idle() after setup and
 * after each selection. It then reads views and the activity's fields selectedComuna,
 * selectedComunaIndex, selectedRegionIndex, comunaLookup and results.
 */
package com.belbezo.farmaciasdeturnocl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private static MainActivity idle(MainActivity activity) {
		// Runs the tasks queued on the main looper, so work posted by setup or by a selection
		// change has run before the asserts.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private static Spinner spinner(MainActivity activity, int id) {
		return (Spinner) activity.findViewById(id);
	}

	@Test
	public void startShowsDateRegionsComunasOfTheStoredRegionAndBuscar() {
		MainActivity activity = idle(Robolectric.buildActivity(MainActivity.class).setup().get());

		// Built the same way the expected screen text is: full Spanish weekday and month names, a
		// two-digit day and a four-digit year.
		String today = new SimpleDateFormat("EEEE, dd-MMMM-yyyy", new Locale("es", "ES")).format(new Date());
		assertEquals(today, ((TextView) activity.findViewById(R.id.fecha)).getText().toString());
		Spinner regions = spinner(activity, R.id.regionSpinner);
		// Fifteen regions, not in Roman-numeral order: index 0 is I - Tarapacá and index 1 is XV -
		// Arica y Parinacota. On a first start the first region and Iquique, the first of its
		// seven comunas, are selected.
		assertEquals(15, regions.getCount());
		assertEquals("I - Tarapacá", regions.getSelectedItem());
		assertEquals("XV - Arica y Parinacota", regions.getItemAtPosition(1));
		Spinner comunas = spinner(activity, R.id.comunaSpinner);
		assertEquals(7, comunas.getCount());
		assertEquals("Iquique", comunas.getSelectedItem());
		assertEquals("Buscar", ((Button) activity.findViewById(R.id.buscar)).getText().toString());
		// The about item sits in the action bar toolbar's menu, the same item the about test
		// clicks.
		Toolbar bar = (Toolbar) activity.findViewById(android.support.v7.appcompat.R.id.action_bar);
		assertNotNull(bar.getMenu().findItem(R.id.AboutItem));
	}

	@Test
	public void choosingARegionRefillsTheComunasAndClearsTheResults() {
		MainActivity activity = idle(Robolectric.buildActivity(MainActivity.class).setup().get());
		// A row added by hand, so the test can see that a change of choice empties the results.
		activity.results.addView(new View(activity));

		// Index 13 is XIII - Metropolitana, whose 52 comunas start with Santiago.
		spinner(activity, R.id.regionSpinner).setSelection(13);
		idle(activity);

		Spinner comunas = spinner(activity, R.id.comunaSpinner);
		assertEquals(52, comunas.getCount());
		assertEquals("Santiago", comunas.getSelectedItem());
		assertEquals("Santiago", activity.selectedComuna);
		// The comuna code is looked up from the two stored indices and gives Santiago's 13101.
		assertEquals("13101", activity.comunaLookup.getComunaId(activity.selectedRegionIndex, activity.selectedComunaIndex));
		assertEquals(0, activity.results.getChildCount());
	}

	@Test
	public void choosingAComunaKeepsItsNameAndIndexAndClearsTheResults() {
		MainActivity activity = idle(Robolectric.buildActivity(MainActivity.class).setup().get());
		activity.results.addView(new View(activity));

		// Index 1 of region I's comunas is Alto Hospicio.
		spinner(activity, R.id.comunaSpinner).setSelection(1);
		idle(activity);

		assertEquals("Alto Hospicio", activity.selectedComuna);
		assertEquals(1, activity.selectedComunaIndex);
		assertEquals(0, activity.results.getChildCount());
	}

	@Test
	public void aboutMenuItemShowsTheAboutDialog() {
		MainActivity activity = idle(Robolectric.buildActivity(MainActivity.class).setup().get());

		// clickMenuItem goes through the activity's menu handling; the dialog is shown by a
		// fragment tagged about.
		assertTrue(shadowOf(activity).clickMenuItem(R.id.AboutItem));
		idle(activity);

		AlertDialog about = (AlertDialog) ((AboutDialogFragment) activity.getSupportFragmentManager()
				.findFragmentByTag("about")).getDialog();
		assertTrue(about.isShowing());
		assertEquals("Acerca de", shadowOf(about).getTitle().toString());
		// The dialog has an icon, a fixed message with name, version and data source, and one OK
		// button.
		assertEquals(View.VISIBLE, about.findViewById(android.R.id.icon).getVisibility());
		assertEquals("Farmacias de Turno\n\nVersión 1.0\n"
				+ "Farmacias de turno y de urgencia de cada comuna de Chile.\n"
				+ "Datos: servicio web farmanet del Ministerio de Salud.",
				shadowOf(about).getMessage().toString());
		assertEquals("OK", about.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
	}

	@Test
	public void regionAndComunaAreRememberedAcrossARestart() {
		ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
		idle(first.get());
		// Chooses Metropolitana, then its comuna 22, Providencia, and closes the first activity
		// fully, so the second one has to read the choice back.
		spinner(first.get(), R.id.regionSpinner).setSelection(13);
		idle(first.get());
		spinner(first.get(), R.id.comunaSpinner).setSelection(22);
		idle(first.get());
		first.pause().stop().destroy();

		MainActivity again = idle(Robolectric.buildActivity(MainActivity.class).setup().get());

		assertEquals("XIII - Metropolitana", spinner(again, R.id.regionSpinner).getSelectedItem());
		assertEquals("Providencia", spinner(again, R.id.comunaSpinner).getSelectedItem());
		assertEquals("Providencia", again.selectedComuna);
	}

	@Test
	public void aStoredComunaPastTheRegionsListFallsBackToTheFirstComuna() {
		// commit() writes synchronously before the activity is built: region 1 with comuna 40,
		// past the end of Arica y Parinacota's list, so the activity falls back to its first
		// comuna, Arica.
		RuntimeEnvironment.getApplication().getSharedPreferences("FarmaciasDeTurnoClPrefs", Context.MODE_PRIVATE)
				.edit().putInt("RegionIndex", 1).putInt("ComunaIndex", 40).commit();

		MainActivity activity = idle(Robolectric.buildActivity(MainActivity.class).setup().get());

		assertEquals("XV - Arica y Parinacota", spinner(activity, R.id.regionSpinner).getSelectedItem());
		assertEquals("Arica", spinner(activity, R.id.comunaSpinner).getSelectedItem());
		assertEquals("Arica", activity.selectedComuna);
	}
}
