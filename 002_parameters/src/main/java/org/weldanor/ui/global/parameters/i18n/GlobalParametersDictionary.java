/*
 * Enumerates the localizable entries of the global parameters UI, each holding either a default
 * English text or an image path, and exposes them through the Dictionary interface. Every lookup
 * getter passes the constant's name as key to one helper shared by all constants, built lazily
 * from the full values() array on first use. A constant's own fields never change. setLocale
 * changes only the shared helper, so it affects the later lookups of every constant.
 */
package org.weldanor.ui.global.parameters.i18n;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.util.Date;
import java.util.Locale;

import javax.swing.Icon;
import javax.swing.KeyStroke;

import org.keridwen.core.i18n.DefaultDictionaryHelper;
import org.keridwen.core.i18n.Dictionary;
import org.keridwen.core.i18n.entry.EntryType;

public enum GlobalParametersDictionary implements Dictionary<DefaultDictionaryHelper> {

	/**
	 * Constants given only text use the one-argument constructor and become STRING entries; that
	 * text is what getDefaultString returns as the English default.
	 */
	CONFIRM_OVERWRITE                 ("File already exists, do you want to overwrite it?"),
	CONFIRM_OVERWRITE_TITLE           ("File already exists"),
	CREATE_RUN_AND_SAVE               ("Finalize run configuration and save project"),
	/**
	 * Holds an identifier in package form rather than text meant for display.
	 */
	GLOBAL_PARAMETERS_PERSPECTIVE_NAME("org.weldanor.ui.global.parameters"),
	GLOBAL_PARAMETERS_TITLE           ("Global parameters"),
	GLOBAL_PARAMETERS_PREDEFINED_LABEL("Predefined parameters: "),
	GLOBAL_PARAMETERS_FILE            ("Global parameters file (*.xml)"),
	GLOBAL_PARAMETERS_EXCEL_FILE      ("Global parameters Excel file (*.xls)"),
	
	/**
	 * Icon entries keep an image path as their default value instead of display text.
	 */
	GLOBAL_PARAMS_16_ICON(EntryType.ICON, "images/global_params_16.png"),
	GLOBAL_PARAMS_22_ICON(EntryType.ICON, "images/global_params_22.png"),
	PROCESS_GP           ("Processing global parameters"),
	LOAD_16_ICON    (EntryType.ICON, "images/open_16.png"),
	SAVE_16_ICON    (EntryType.ICON, "images/save_16.png"),	
	ADD_ROW_16_ICON    (EntryType.ICON, "images/add_row_16.png"),
	DELETE_ROW_16_ICON    (EntryType.ICON, "images/delete_row_16.png"),
	SUN_VIEWER_16_ICON    (EntryType.ICON, "images/sun_viewer_16.png"),
	ADD_ROW   ("Add global parameter"),
	DELETE_ROW   ("Delete selected global parameter"),
	REMOVE_SIMULATION_TITLE   ("Confirm delete existing simulation"),
	/**
	 * The first three messages end in a newline, so joining MESSAGE1 through MESSAGE4 in order
	 * puts each sentence on its own line.
	 */
	REMOVE_SIMULATION_MESSAGE1   ("A simulation has already been configured.\n"),
	REMOVE_SIMULATION_MESSAGE2   ("If you continue, this simulation will be reinitialized with the new global parameters.\n"),
	REMOVE_SIMULATION_MESSAGE3   ("All simulation results will be lost.\n"),
	REMOVE_SIMULATION_MESSAGE4   ("Do you want to continue?"),
	REMOVE_INSTRUMENTS_MESSAGE   ("Remove instruments defined by user in previously simulation?"),
	TRANSITIONS_EDITOR   ("Transitions editor"),
	SUN_VIEWER_TITLE         ("Sun viewer"),
	SUN_VIEWER_ERROR                 ("Sun viewer crashed. Exception caught : "),
	SUN_VIEWER_LOADING                 ("Loading sun viewer ..."),
	SUN_VIEWER_NO_FILES                 ("No model files found to display. You must first load a model via geometry editor or mesh editor."),
	SUN_VIEWER_NO_PARAMS ("No sun orientation parameters found. Expected parameters are \"sunX\", \"sunY\" and \"sunZ\"."),
	SUN_VIEWER_BUTTON  ("Sun orientation"),
	SUN_VIEWER_BUTTON_TOOLTIP  ("Open a new cassandra window to view sun orientation");

	
	/**
	 * Static, so one instance serves every constant; volatile so that a helper assigned on one
	 * thread is seen by others.
	 */
	private static volatile DefaultDictionaryHelper helper;

	/**
	 * Sets the locale of the shared helper.
	 * 
	 * @param localeToSet
	 */
	public static void setLocale(final Locale localeToSet) {
		// Goes through getHelper, which builds the helper if no entry has been looked up yet.
		values()[0].getHelper().setLocale(localeToSet);
	}

	/**
	 * Always Locale.ENGLISH, since both constructors set it that way.
	 */
	private final Locale      defaultLocale;
	private final EntryType   entryType;
	/**
	 * Equals name(), so getKey and the helper lookups use the same string, for example "ADD_ROW"
	 * for the ADD_ROW constant.
	 */
	private final String      key;
	private final String      localized;

	/**
	 * Used for entries whose type is not STRING, such as the icon constants; the given type is
	 * what getEntryClass and isEntryOfType later report on.
	 */
	private GlobalParametersDictionary(final EntryType aType, final String aString) {
		entryType = aType;
		localized = aString;
		defaultLocale = Locale.ENGLISH;
		key = name();
	}

	private GlobalParametersDictionary(final String aString) {
		entryType = EntryType.STRING;
		localized = aString;
		defaultLocale = Locale.ENGLISH;
		key = name();
	}

	@Override
	public Color getColor() {
		return getHelper().getColor(key);
	}

	@Override
	public Date getDate() {
		return getHelper().getDate(key);
	}

	@Override
	public Locale getDefaultLocale() {
		return defaultLocale;
	}

	@Override
	public String getDefaultString() {
		return localized;
	}

	@Override
	public Class<?> getEntryClass() {
		return entryType.getTypeClass();
	}

	@Override
	public EntryType getEntryType() {
		return entryType;
	}

	@Override
	public Font getFont() {
		return getHelper().getFont(key);
	}

	@Override
	public DefaultDictionaryHelper getHelper() {
		// Builds the helper on the first call from every constant of the enum, so whichever
		// constant is asked first, all constants use that same instance afterwards.
		if (helper == null) 
			helper = new DefaultDictionaryHelper(values());
		return helper;
	}

	@Override
	public Icon getIcon() {
		return getHelper().getIcon(key);
	}

	@Override
	public Image getImage() {
		return getHelper().getImage(key);
	}

	@Override
	public String getKey() {
		return name();
	}

	@Override
	public KeyStroke getKeyStroke() {
		return getHelper().getKeyStroke(key);	
	}

	@Override
	public int getMnemonic() {
		return getHelper().getMnemonic(key);
	}

	@Override
	public String getResourceBundleBaseName() {
		// Every constant reports this same bundle base name.
		return "/i18n/sample";
	}

	@Override
	public String getString() {
		return getHelper().getString(key);
	}

	@Override
	public String getString(final Object... objects) {
		// Passes the arguments along with the key so the helper can fill them into the localized
		// text.
		return getHelper().getString(key, objects);
	}

	@Override
	public boolean isEntryOfType(final EntryType typeToCheck) {
		// Compares with ==, so it matches only the very EntryType instance this constant was built
		// with.
		return entryType == typeToCheck;
	}
}
