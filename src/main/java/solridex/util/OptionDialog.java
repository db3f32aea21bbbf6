/*
 * Builds a fixed-size settings dialog for an Assistant window and keeps its controls in step with
 * the filter and display settings stored statically in ClassReflect and the source-view fields
 * held on the Assistant. The constructor hand-positions seven bordered panes and two buttons
 * inside a null-layout panel, stacking the panes vertically at one shared width. Each time the
 * dialog is shown, setVisible copies the current ClassReflect settings into the controls. Item and
 * action events push changes back and then ask the master to redraw, usually through selectClass.
 * Both handlers print any Throwable instead of passing it on, then call master.checkstreams().
 */
package solridex.util;

import solridex.awt.BorderedPanel;
import solridex.awt.NiceButton;
import solridex.awt.NiceCheckbox;
import solridex.awt.NiceLabel;
import solridex.reflect.ClassReflect;
import solridex.reflect.PackageFinder;

import java.awt.AWTEvent;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.lang.reflect.Modifier;

class OptionDialog extends Dialog
	implements ActionListener, ItemListener
{
	/**
	 * Checkboxes that share a CheckboxGroup act as radio buttons; sortcheck, sortmodif,
	 * printcheck, htmlcheck and onehtml are independent toggles.
	 */
	NiceCheckbox nameShort,
		nameLong,
		typeShort,
		typeLong,
		anyAccess,
		publicAccess,
		protectedAccess,
		packageAccess,
		privateAccess,
		anyModif,
		presentModif,
		absentModif,
		javaSrc,
		jjSrc,
		uncompSrc,
		disasSrc,
		sortcheck,
		sortmodif,
		printcheck,
		htmlcheck,
		onehtml;
	Choice modifiers, decompilerChoice;
	NiceButton closeButton, updatePack, aboutButton, decompileOptions;
	Assistant master;

	/**
	 * All label and button sizes are measured with the master's Graphics before any pane is
	 * placed.
	 */
	OptionDialog(final Assistant master)
	{
		super(master, Assistant.options);
		this.master = master;

		// Enabling window events lets processWindowEvent see the closing event without a
		// registered WindowListener.
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);

		Graphics gr = master.getGraphics();

		BorderedPanel namePane = new BorderedPanel(gr, Assistant.namestr, Assistant.infoColor);
		CheckboxGroup cbg = new CheckboxGroup();
		nameShort = namePane.addNiceCheckbox(gr, Assistant.shortstr, cbg, this);
		nameLong = namePane.addNiceCheckbox(gr, Assistant.longstr, cbg, this);
		namePane.breakColumn();

		BorderedPanel typePane = new BorderedPanel(gr, Assistant.typestr, Assistant.infoColor);
		cbg = new CheckboxGroup();
		typeShort = typePane.addNiceCheckbox(gr, Assistant.shortstr, cbg, this);
		typeLong = typePane.addNiceCheckbox(gr, Assistant.longstr, cbg, this);
		typePane.breakColumn();

		BorderedPanel accessPane = new BorderedPanel(gr, Assistant.accessstr, Assistant.infoColor);
		cbg = new CheckboxGroup();
		anyAccess = accessPane.addNiceCheckbox(gr, Assistant.anystr, cbg, this);
		publicAccess = accessPane.addNiceCheckbox(gr, "public", cbg, this);
		protectedAccess = accessPane.addNiceCheckbox(gr, "protected", cbg, this);
		accessPane.breakColumn();
		packageAccess = accessPane.addNiceCheckbox(gr, "package", cbg, this);
		privateAccess = accessPane.addNiceCheckbox(gr, "private", cbg, this);
		accessPane.breakColumn();

		BorderedPanel modifPane = new BorderedPanel(gr, Assistant.modifstr, Assistant.infoColor);
		NiceLabel nl = new NiceLabel(gr, "synchronized");
		// "synchronized" is the longest modifier name, so a drop-down sized from it fits every
		// item.
		int ddw = nl.prefWidth() + 30;	// drop down width
		int ddh = nl.prefHeight() + 10;	// drop down height
		modifiers = new Choice();
		modifiers.setFont(nl.getFont());
		modifiers.addItemListener(this);
		modifPane.addComponent(modifiers, ddw, ddh);
		modifPane.addComponent(null, ddw, ddh);
		// printcheck joins no group and gets its listener separately; it starts checked.
		printcheck = modifPane.addNiceCheckbox(gr, Assistant.printstr);
		printcheck.setState(true);
		printcheck.addItemListener(this);
		modifPane.breakColumn();

		cbg = new CheckboxGroup();
		anyModif = modifPane.addNiceCheckbox(gr, Assistant.anystr, cbg, this);
		presentModif = modifPane.addNiceCheckbox(gr, Assistant.presentstr, cbg, this);
		absentModif = modifPane.addNiceCheckbox(gr, Assistant.absentstr, cbg, this);
		modifPane.breakColumn();

		// the following order must match the indexes used in setModif and updateModif:
		modifiers.addItem("abstract");
		modifiers.addItem("static");
		modifiers.addItem("final");
		modifiers.addItem("transient");
		modifiers.addItem("volatile");
		modifiers.addItem("native");
		modifiers.addItem("synchronized");

		NiceCheckbox.makeNice(null, modifiers);

		BorderedPanel srcPane = new BorderedPanel(gr, Assistant.source, Assistant.infoColor);
		cbg = new CheckboxGroup();
		javaSrc = srcPane.addNiceCheckbox(gr, Assistant.javastr, cbg, this);
		jjSrc = srcPane.addNiceCheckbox(gr, Assistant.jjstr, cbg, this);
		// A null group makes the HTML box an independent toggle that sits among the source radio
		// buttons.
		htmlcheck = srcPane.addNiceCheckbox(gr, "HTML", null, this);
		srcPane.breakColumn();
		uncompSrc = srcPane.addNiceCheckbox(gr, Assistant.uncompstr, cbg, this);
		disasSrc = srcPane.addNiceCheckbox(gr, Assistant.disasstr, cbg, this);
		onehtml = srcPane.addNiceCheckbox(gr, Assistant.onehtmlstr, null, this);
		srcPane.breakColumn();
		// AWT setState fires no ItemEvent, so these defaults leave master.sourceOrder untouched.
		javaSrc.setState(true);
		htmlcheck.setState(true);
		onehtml.setState(true);

		BorderedPanel decompPane = new BorderedPanel(gr, Assistant.decompilerstr, 
			Assistant.infoColor);
		decompilerChoice = new Choice();
		for (int i = 0; i < master.decompiler.length; i++) {
			decompilerChoice.addItem(master.decompiler[i].getDecompilerName());
		}
		NiceCheckbox.makeNice(null, decompilerChoice);
		decompilerChoice.addItemListener(this);
		decompilerChoice.setFont(nl.getFont());
		decompileOptions = new NiceButton(gr, Assistant.options);
		decompileOptions.addActionListener(this);

		BorderedPanel sortPane = new BorderedPanel(gr, Assistant.sortstr2, Assistant.infoColor);
		sortcheck = sortPane.addNiceCheckbox(gr, Assistant.sortstr1, null, this);
		sortPane.breakColumn();
		sortmodif = sortPane.addNiceCheckbox(gr, Assistant.sortmstr, null, this);
		sortPane.breakColumn();

		Panel proPane = new Panel(null);

		proPane.add(namePane);
		proPane.add(typePane);
		proPane.add(accessPane);
		proPane.add(modifPane);
		proPane.add(srcPane);
		proPane.add(decompPane);
		proPane.add(sortPane);
		proPane.add(updatePack = new NiceButton(gr, Assistant.updatePack));
		proPane.add(closeButton = new NiceButton(gr, Assistant.closemsg));
		add(proPane);

		// The shared width is the largest of name plus type, each full-row pane, and the two
		// buttons side by side; for example, name 100 + type 120 = 220, access 200, modif 250, src
		// 240, sort 180 and buttons 80 + 70 = 150 give 250.
		int nameTypeW = namePane.prefWidth() + typePane.prefWidth(),
			w_updatePack = updatePack.prefWidth(),
			pProPane_W_1 = w_updatePack
				+ closeButton.prefWidth();

		int pProPane_W = Math.max(nameTypeW, accessPane.prefWidth());
		pProPane_W = Math.max(pProPane_W, Math.max(modifPane.prefWidth(),
			srcPane.prefWidth()));
		pProPane_W = Math.max(pProPane_W, sortPane.prefWidth());
		pProPane_W = Math.max(pProPane_W, pProPane_W_1);
		// decompPane is left out of that maximum because its Choice is stretched to fill the
		// width: 250 - 2*offset 5 - button 60 - 10 = 170.
		decompPane.addComponent(decompilerChoice, pProPane_W
			- 2*decompPane.getOffset() - decompileOptions.prefWidth() - 10,
				ddh);
		decompPane.addComponent(decompileOptions, decompileOptions.prefWidth(),
			decompileOptions.prefHeight());
		decompPane.breakColumn();

		// name and type panes share the first row in proportion to their widths
		int p1w = pProPane_W*namePane.prefWidth()/nameTypeW,
			p1h = namePane.prefHeight(), y = p1h;
		// With the figures above, p1w = 250*100/220 = 113 after integer division, and typePane
		// takes the other 137; y starts below the name pane's height only.
		namePane.setBounds(0, 0, p1w, p1h);
		typePane.setBounds(p1w, 0, pProPane_W - p1w, typePane.prefHeight());
		// p1h is reassigned inside each call and then added to y, so every pane starts where the
		// one above ends.
		accessPane.setBounds(0, y, pProPane_W, p1h = accessPane.prefHeight());
		y += p1h;
		modifPane.setBounds(0, y, pProPane_W, p1h = modifPane.prefHeight());
		y += p1h;
		srcPane.setBounds(0, y, pProPane_W, p1h = srcPane.prefHeight());
		y += p1h;
		decompPane.setBounds(0, y, pProPane_W, p1h = decompPane.prefHeight());
		y += p1h;
		sortPane.setBounds(0, y, pProPane_W, p1h = sortPane.prefHeight());
		y += p1h;
		// The spare width is split into three gaps: with 100 spare, updatePack starts at 33 and
		// closeButton at 2*100/3 + 80 = 146, ending at 216 and leaving 34 on the right.
		updatePack.setBounds((pProPane_W - pProPane_W_1)/3, y, w_updatePack,
			updatePack.prefHeight());
		updatePack.addActionListener(this);
		closeButton.setBounds(2*(pProPane_W - pProPane_W_1)/3 + w_updatePack,
			y, closeButton.prefWidth(), closeButton.prefHeight());
		closeButton.addActionListener(this);
		// The panel's height leaves 12 px below the buttons.
		proPane.setSize(pProPane_W, y + closeButton.prefHeight() + 12);

		// After pack, any dimension that is not larger than the content is replaced with the
		// content size plus 10 px across or 35 px down; larger packed sizes are kept.
		pack();
		Dimension r = getSize();
		if (r.width <= pProPane_W)
			r.width = pProPane_W + 10;
		if (r.height <= y + closeButton.prefHeight() + 12)
			r.height = y + closeButton.prefHeight() + 12 + 35;
		setSize(r);

		setResizable(false);

		Bundle.setLocation(master, this);
	}

	/**
	 * Closing only hides the dialog, so the same instance and its controls can be shown again.
	 */
	protected void processWindowEvent(WindowEvent we)
	{
		super.processWindowEvent(we);
		if (we.getID() == WindowEvent.WINDOW_CLOSING)
			setVisible(false);
	}

	/**
	 * The refresh runs only when showing; hiding skips it.
	 */
	public void setVisible(boolean b)
	{
		if (b)
		{
			nameShort.setState(ClassReflect.isShorterNames());
			typeShort.setState(ClassReflect.isShorterTypes());
			// An access filter that matches no case leaves the previous radio selection in place.
			switch (ClassReflect.getAccessFilter()) {
				case Modifier.PUBLIC:
					publicAccess.setState(true);
					break;
				case Modifier.PRIVATE:
					privateAccess.setState(true);
					break;
				case Modifier.PROTECTED:
					protectedAccess.setState(true);
					break;
				case ClassReflect.PACKAGE:
					packageAccess.setState(true);
					break;
				case ClassReflect.ALLACCESS:
					anyAccess.setState(true);
					break;
			}
			// Shows the stored filter for whichever modifier the Choice currently names.
			updateModif();
			sortcheck.setState(ClassReflect.isSortEnabled());
			sortmodif.setState(ClassReflect.isSortModifiers());
		}
		super.setVisible(b);
	}

	/**
	 * YES selects present and NO selects absent; ANY or any other value selects the any box.
	 */
	void configModif(int filter)
	{
		switch (filter) {
			case ClassReflect.YES:
				presentModif.setState(true);
				break;
			case ClassReflect.NO:
				absentModif.setState(true);
				break;
			default:
				anyModif.setState(true);
		}
	}

	/**
	 * Dispatches on the event source; sources not tested here fall through to checkstreams only.
	 */
	public void actionPerformed(ActionEvent ev)
	{
		try
		{
		Object o = ev.getSource();
		if (o.equals(closeButton))
		{
			setVisible(false);
		}
		else if (o.equals(updatePack))
		{
			// PackageFinder gets the status label only while the update runs; afterwards the label
			// shows the current class, or is emptied when there is none.
			PackageFinder.setLabels(null, master.statusLabel, null);
			PackageFinder.updatePackageResources();
			PackageFinder.setLabels(null, null, null);
			master.statusLabel.setText(master.currentClass == null ? ""
				: master.currentClass.toString());

			// getGraphics returns a new context, so it is disposed once the package tree has been
			// rebuilt.
			Graphics g = getGraphics();
			if (PackageViewer.viewer != null)
				PackageViewer.viewer.initPackageTree(g);
			g.dispose();
		}
		else if (o.equals(decompileOptions))
		{
			master.decompiler[master.decompilerID].setupOptions(master);
		}
		}//try
		catch (Throwable ex)
		{
			ex.printStackTrace();
		}

		// Runs after every action, including one whose handler threw.
		master.checkstreams();
	}

	/**
	 * Display changes call selectClass to redraw, except the type setting, which calls
	 * lookAtClass.
	 */
	public void itemStateChanged(ItemEvent ev)
	{
		try
		{
		Object o = ev.getSource();
		if (o.equals(sortcheck))
		{
			// Sorting by modifiers is offered only while sorting itself is on.
			sortmodif.setEnabled(sortcheck.getState());
			ClassReflect.enableSort(sortcheck.getState());
			master.selectClass();
		}
		else if (o.equals(sortmodif))
		{
			// Sorting by modifiers turns printing modifiers on; the printcheck branch below does
			// the reverse when printing is turned off.
			ClassReflect.enableSortModifiers(sortmodif.getState());
			if (sortmodif.getState())
				printcheck.setState(true);
			master.selectClass();
		}
		else if (o.equals(javaSrc))
		{
			// Each source radio sets sourceOrder (0 java, 1 jj, 2 uncomp, 3 disas), clears
			// currentSource and re-enables the source button.
			master.currentSource = null;
			master.sourceOrder = 0;
			master.sourceButton.setEnabled(true);
		}
		else if (o.equals(jjSrc))
		{
			master.currentSource = null;
			master.sourceOrder = 1;
			master.sourceButton.setEnabled(true);
		}
		else if (o.equals(uncompSrc))
		{
			master.currentSource = null;
			master.sourceOrder = 2;
			master.sourceButton.setEnabled(true);
		}
		else if (o.equals(disasSrc))
		{
			master.currentSource = null;
			master.sourceOrder = 3;
			master.sourceButton.setEnabled(true);
		}
		else if (o.equals(nameShort) || o.equals(nameLong))
		{
			// The two boxes are grouped, so nameShort's state alone tells which one is selected.
			ClassReflect.setShorterNames(nameShort.getState());
			master.selectClass();
		}
		else if (o.equals(typeShort) || o.equals(typeLong))
		{
			ClassReflect.setShorterTypes(typeShort.getState());
			master.lookAtClass();
		}
		else if (o.equals(anyAccess))
		{
			ClassReflect.setAccessFilter(ClassReflect.ALLACCESS);
			master.selectClass();
		}
		else if (o.equals(publicAccess))
		{
			ClassReflect.setAccessFilter(Modifier.PUBLIC);
			master.selectClass();
		}
		else if (o.equals(protectedAccess))
		{
			ClassReflect.setAccessFilter(Modifier.PROTECTED);
			master.selectClass();
		}
		else if (o.equals(packageAccess))
		{
			ClassReflect.setAccessFilter(ClassReflect.PACKAGE);
			master.selectClass();
		}
		else if (o.equals(privateAccess))
		{
			ClassReflect.setAccessFilter(Modifier.PRIVATE);
			master.selectClass();
		}
		else if (o.equals(anyModif))
			setModif(ClassReflect.ANY);
		else if (o.equals(presentModif))
			setModif(ClassReflect.YES);
		else if (o.equals(absentModif))
			setModif(ClassReflect.NO);
		else if (o.equals(modifiers))
			updateModif();
		else if (o.equals(decompilerChoice)
			&& ev.getStateChange() == ItemEvent.SELECTED)
		{
			master.decompilerID = decompilerChoice.getSelectedIndex();
			master.invalidateSource();
			master.sourceButton.setEnabled(true);
			decompileOptions.setEnabled(
				master.decompiler[master.decompilerID].hasOptions());
		}
		else if (o.equals(printcheck))
		{
			if (!printcheck.getState())
			{
				ClassReflect.enableSortModifiers(false);
				sortmodif.setState(false);
			}
			master.selectClass();
		}
		else if (o.equals(htmlcheck))
		{
			// onehtml can be changed only while HTML output is checked.
			onehtml.setEnabled(htmlcheck.getState());
		}
		}//try
		catch (Throwable ex)
		{
			ex.printStackTrace();
		}

		master.checkstreams();
	}

	/**
	 * Applies the filter to the modifier at the Choice's index; an index outside 0 to 6 sets
	 * nothing, but the view is still redrawn.
	 */
	void setModif(int filter)
	{
		switch (modifiers.getSelectedIndex()) {
			case 0:
				ClassReflect.setAbstractFilter(filter);
				break;
			case 1:
				ClassReflect.setStaticFilter(filter);
				break;
			case 2:
				ClassReflect.setFinalFilter(filter);
				break;
			case 3:
				ClassReflect.setTransientFilter(filter);
				break;
			case 4:
				ClassReflect.setVolatileFilter(filter);
				break;
			case 5:
				ClassReflect.setNativeFilter(filter);
				break;
			case 6:
				ClassReflect.setSynchronizedFilter(filter);
				break;
		}
		master.selectClass();
	}

	/**
	 * Reverses setModif with the same index order, reading the stored filter and checking the
	 * matching box without redrawing.
	 */
	void updateModif()
	{
		switch (modifiers.getSelectedIndex()) {
			case 0:
				configModif(ClassReflect.getAbstractFilter());
				break;
			case 1:
				configModif(ClassReflect.getStaticFilter());
				break;
			case 2:
				configModif(ClassReflect.getFinalFilter());
				break;
			case 3:
				configModif(ClassReflect.getTransientFilter());
				break;
			case 4:
				configModif(ClassReflect.getVolatileFilter());
				break;
			case 5:
				configModif(ClassReflect.getNativeFilter());
				break;
			case 6:
				configModif(ClassReflect.getSynchronizedFilter());
				break;
		}
	}
}
