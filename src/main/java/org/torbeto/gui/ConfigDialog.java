/*
 * Shows a modal two-tab dialog for editing the shared Config instance: a general tab with popup
 * timing and sizes, the double-click setting and the feed list, and a proxy tab. The constructor
 * creates the widgets, attaches listeners, lays out both tabs, then calls load to copy the current
 * settings in before showing itself. OK runs save, which writes every field back to Config and
 * persists it, then disposes the dialog; Cancel only disposes. Checkbox listeners enable or
 * disable dependent fields, and load runs them once so the first view matches the loaded values.
 */
package org.torbeto.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.torbeto.Config;
import org.torbeto.i18n.Resources;
import org.torbeto.utils.ArrayUtils;

/**
 * The class with the GUI and methods to input/configure general options.
 * 
 *
 */
public class ConfigDialog extends JDialog {

	private JTabbedPane tpCategory = new JTabbedPane();
	private JButton btOK;
	private JButton btCancel;
	
	/**
	 * Widgets of the general tab, read and written by load and save.
	 */
	private JCheckBox ckWindowsMessaging;
	private JTextArea taFeedsList;
	private NumberField nfShowTime;
	private NumberField nfShowWidth;
	private NumberField nfShowHeight;
	private NumberField nfRefreshTime;
	private NumberField nfStartSize;
	private JTextField tfDoubleClick;
	
	/**
	 * Widgets of the proxy tab; updateProxyOptions controls which of them are enabled.
	 */
	private JCheckBox ckUseProxy;
	private JTextField tfProxyHost;
	private NumberField nfProxyPort;
	private JCheckBox ckProxyAuthRequired;
	private JTextField tfProxyUsername;
	private JTextField tfProxyPassword;
	
	/**
	 * Builds this class and all subcomponents, loads the current
	 * configuration and shows the dialog box.
	 *
	 */
	public ConfigDialog() {
		setTitle(Resources.getConfigDialog());
		setModal(true);
		// createComponents must run before makeEvents and before the panels below are filled,
		// because both dereference these fields.
		createComponents();
		makeEvents();

		PropertyPanel ppGeneral = new PropertyPanel();
		ppGeneral.addNewLine(ckWindowsMessaging);
		ppGeneral.addNewLine(Resources.getConfigDialogShowTime(), nfShowTime);
		ppGeneral.addNewLine(Resources.getConfigDialogShowWidth(), nfShowWidth);
		ppGeneral.addNewLine(Resources.getConfigDialogShowHeight(), nfShowHeight);
		ppGeneral.addNewLine(Resources.getConfigDialogStartSize(), nfStartSize);
		ppGeneral.addNewLine(Resources.getConfigDialogRefreshTime(),nfRefreshTime);
		ppGeneral.addNewLine(Resources.getConfigDialogDoubleClick(), tfDoubleClick);
		ppGeneral.addNewLine(Resources.getConfigDialogFeedsList());
		// BOTH lets the feed list take the spare width and height when the dialog is resized,
		// while the rows above keep their height.
		ppGeneral.addNewLine(new JScrollPane(taFeedsList), PropertyPanel.BOTH);
		tpCategory.addTab(Resources.getConfigDialogTabGeneral(),
							new BorderPanel(ppGeneral));
		
		PropertyPanel ppProxy = new PropertyPanel();
		ppProxy.addNewLine(ckUseProxy);
		ppProxy.addNewLine(Resources.getConfigDialogHost(), tfProxyHost);
		ppProxy.addNewLine(Resources.getConfigDialogPort(), nfProxyPort);
		ppProxy.addNewLine(ckProxyAuthRequired);
		ppProxy.addNewLine(Resources.getConfigDialogUsername(), tfProxyUsername);
		ppProxy.addNewLine(Resources.getConfigDialogPassword(), tfProxyPassword);
		tpCategory.addTab(Resources.getConfigDialogTabProxy(),
							new BorderPanel(ppProxy));
		
		JPanel paButtons = new JPanel();
		paButtons.setLayout(new FlowLayout(FlowLayout.CENTER, 3, 3));
		paButtons.add(btCancel); paButtons.add(btOK);
			
		JPanel paUnion = new JPanel();
		paUnion.setLayout(new BorderLayout(4,4));
		paUnion.add(tpCategory, BorderLayout.CENTER);
		paUnion.add(paButtons, BorderLayout.SOUTH);
		
		// load runs only after the widgets exist and their listeners are attached, so its final
		// calls can set the enabled state of every field.
		load();
		
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new BorderPanel(paUnion), BorderLayout.CENTER);
		
		setPreferredSize(new Dimension(500,400));
		pack();
		setLocationRelativeTo(null);
		// On a modal dialog setVisible(true) blocks, so the constructor returns only after the
		// dialog is closed.
		setVisible(true);
	}
	
	protected void createComponents() {
		ckWindowsMessaging = new JCheckBox (Resources.getConfigDialogWindowsMessaging());
		taFeedsList = new JTextArea();
		// Zero decimals makes these integer-only fields holding Long values, which is what getInt
		// in save casts to.
		nfShowTime = new NumberField(0);
		nfShowWidth = new NumberField(0);
		nfShowHeight = new NumberField(0);
		nfStartSize = new NumberField(0);
		nfRefreshTime = new NumberField(0);
		tfDoubleClick = new JTextField();
		
		ckUseProxy = new JCheckBox (Resources.getConfigDialogUseProxy());
		tfProxyHost = new JTextField();
		nfProxyPort = new NumberField(0);
		ckProxyAuthRequired = new JCheckBox (Resources.getConfigDialogProxyAuthReq());
		tfProxyUsername = new JTextField();
		tfProxyPassword = new JTextField();
		
		btOK = new JButton(Resources.getConfigDialogButtonOk());
		btCancel =  new JButton(Resources.getConfigDialogButtonCancel());
	}
	
	protected void makeEvents() {
		btOK.addActionListener(new ActionListener() {
			// save runs before close so the fields are read before the dialog is disposed.
			public void actionPerformed(ActionEvent e) { save(); close(); }
		});
		btCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) { close(); }
		});
		ckWindowsMessaging.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) { windowsChanged(); }
		});
		ckUseProxy.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) { updateProxyOptions(); }
		});
		ckProxyAuthRequired.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) { updateProxyOptions(); }
		});
	}
	
	protected void windowsChanged() {
		// Checking Windows messaging disables the four popup fields, and unchecking enables them
		// again.
		nfShowTime.setEnabled(!ckWindowsMessaging.isSelected());
		nfShowWidth.setEnabled(!ckWindowsMessaging.isSelected());
		nfShowHeight.setEnabled(!ckWindowsMessaging.isSelected());
		nfStartSize.setEnabled(!ckWindowsMessaging.isSelected());
	}
	
	protected void updateProxyOptions() {
		tfProxyHost.setEnabled(ckUseProxy.isSelected());
		nfProxyPort.setEnabled(ckUseProxy.isSelected());
		ckProxyAuthRequired.setEnabled(ckUseProxy.isSelected());
		// Credentials need both boxes checked; for example, with the proxy on and authentication
		// off, host, port and the authentication box are enabled but username and password are
		// not.
		tfProxyUsername.setEnabled(ckUseProxy.isSelected() && ckProxyAuthRequired.isSelected());
		tfProxyPassword.setEnabled(ckUseProxy.isSelected() && ckProxyAuthRequired.isSelected());
	}
	
	/**
	 * The dialog is disposed; each menu click builds a new instance.
	 */
	protected void close() {
		this.dispose();
	}
	
	public void load() {
		Config config = Config.getInstance();
		
		String feeds = ArrayUtils.fromArrayToNewLinedString(config.getFeedsList());
		taFeedsList.setText(feeds);
		nfShowTime.setInt(config.getShowTime());
		nfRefreshTime.setInt(config.getRefreshTime());
		nfShowHeight.setInt(config.getShowHeight());
		nfShowWidth.setInt(config.getShowWidth());
		nfStartSize.setInt(config.getStartSize());
		ckWindowsMessaging.setSelected(config.useWindowsMessaging());
		tfDoubleClick.setText(config.getDoubleClick());
		
		ckUseProxy.setSelected(config.useProxy());
		tfProxyHost.setText(config.getProxyHost());
		// The port is kept in Config as text and parsed into a Long only when present; otherwise
		// the field keeps its empty initial value.
		if (config.getProxyPort() != null)
			nfProxyPort.setValue(new Long(config.getProxyPort()));
		ckProxyAuthRequired.setSelected(config.isProxyAuthenticationRequired());
		tfProxyUsername.setText(config.getProxyAuthenticationUsername());
		tfProxyPassword.setText(config.getProxyAuthenticationPassword());
		
		windowsChanged();
		updateProxyOptions();
	}
	
	public void save() {
		Config config = Config.getInstance();
		
		List feeds = ArrayUtils.fromNewLinedStringToArray(taFeedsList.getText());
		config.setFeedsList(feeds);
		// getInt goes through NumberField.getValue, which first commits pending typed text, so
		// edits the user has not confirmed are still saved.
		config.setShowTime(nfShowTime.getInt());
		config.setRefreshTime(nfRefreshTime.getInt());
		config.setShowHeight(nfShowHeight.getInt());
		config.setShowWidth(nfShowWidth.getInt());
		config.setStartSize(nfStartSize.getInt());
		config.setDoubleClick(tfDoubleClick.getText());
		config.setWindowsMessaging(ckWindowsMessaging.isSelected());
		
		config.setUseProxy(ckUseProxy.isSelected());
		// The host is stored trimmed, and the port is written only when the field holds a value,
		// so an empty port field leaves the earlier Config port unchanged.
		if (tfProxyHost.getText() != null)
			config.setProxyHost(tfProxyHost.getText().trim());
		if (nfProxyPort.getValue() != null)
			config.setProxyPort(nfProxyPort.getValue().toString());
		config.setProxyAuthenticationRequired(ckProxyAuthRequired.isSelected());
		config.setProxyAuthenticationUsername(tfProxyUsername.getText());
		config.setProxyAuthenticationPassword(tfProxyPassword.getText());
		
		// Config has already been updated in memory at this point; if writing fails, the message
		// is shown, and OK still closes the dialog because close runs after save returns.
		try {
			config.saveUserConfig();
		} catch (IOException e) {
			JOptionPane.showMessageDialog(this, e.getMessage());
		}
	}
}
