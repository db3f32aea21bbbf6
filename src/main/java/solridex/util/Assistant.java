/*
 * Builds the AWT window that looks up a class by name, lists its superclass chain and interfaces
 * in one list and its constructors, fields and methods in another, and opens the source text of
 * the class or of a selected member. query() resolves the name into currentClass, then
 * lookAtClass() refills the hierarchy list and calls selectClass() for the members. The vectors
 * hierarchy and members hold the object behind each list row, so their indexes must stay parallel
 * to the rows. The source text is cached in currentSource until invalidateSource() clears it and
 * bumps sourceVersion, which getSig() folds into a key for the viewers. System.out and System.err
 * are redirected into the message area, so query and the event handler both end with
 * checkstreams().
 */
package solridex.util;

import solridex.awt.NiceButton;
import solridex.awt.NiceLabel;
import solridex.io.TextAreaOutputStream;
import solridex.reflect.ClassReflect;
import solridex.reflect.Decompiler;
import solridex.reflect.JavaFinder;
import solridex.reflect.SortableConstructor;
import solridex.reflect.SortableMethod;
import solridex.swing.JViewer;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.PrintStream;
import java.util.Vector;

import mocha.MochaGate;

/*
 * The main window: looks up a class, lists its hierarchy and members
 * through ClassReflect and shows its source.
 */
public class Assistant extends Frame implements ActionListener
{
final static public String VERSION = "Solridex Assistant 1.0";

 /* resources, set by Bundle.init(Assistant.class) */
 public static String path$icons = "solridex/icons/";
 public static String options = "Options", namestr = "Names", shortstr = "short",
   longstr = "long", typestr = "Types", accessstr = "Access", anystr = "any",
   modifstr = "Modifiers", printstr = "print", presentstr = "present",
   absentstr = "absent", source = "Source", javastr = "java", jjstr = "jj",
   uncompstr = "decompiled", disasstr = "disassembled", onehtmlstr = "one window",
   decompilerstr = "Decompiler", sortstr1 = "sort", sortstr2 = "Sort",
   sortmstr = "with modifiers", updatePack = "Update packages", closemsg = "Close",
   verbosestr = "verbose", debugstr = "debug", packstr = "Packages",
   packstr2 = " packages", classstr = " classes", oneclassstr = " class",
   findmsg = "Find", openstr = "Open", notfoundstr = " not found",
   nosourcestr = "No source for ";
 public static Color infoColor = Color.blue;
 public static Image FileI, FileISelected, FileA, FileASelected;
 public static Boolean WBLIT = Boolean.TRUE; // JViewer's EnableWindowBlit

 static { new Bundle(Assistant.class).init(Assistant.class); }

 static Assistant assistant; // from main() or queryClass()

 NiceLabel statusLabel;
 NiceButton sourceButton, packButton, optionButton, closeButton;
 TextField classField = new TextField();
 List hierarchyList = new List(4), memberList = new List(12);
 TextArea messages = new TextArea("", 4, 60, TextArea.SCROLLBARS_VERTICAL_ONLY);
 OptionDialog optionDialog;
 JViewer viewer; // the one window
 Vector hierarchy = new Vector(), members = new Vector(); // behind the list items

 Class currentClass;
 String currentSource;
 int sourceOrder; // 0 java, 1 jj, 2 decompiled, 3 disassembled
 int sourceVersion; // counts the invalidated sources
 Decompiler[] decompiler = { new MochaGate() };
 int decompilerID;

/**
 * Listeners are attached only after every widget exists, and output is redirected only once the
 * message area is in place.
 */
public Assistant() {
  super(VERSION);
  enableEvents(AWTEvent.WINDOW_EVENT_MASK);
  setLayout(new BorderLayout());
  setBackground(Color.lightGray);
  setSize(560, 480);
  Panel center = new Panel(new BorderLayout());
  add(classField, BorderLayout.NORTH);
  add(center, BorderLayout.CENTER);
  center.add(hierarchyList, BorderLayout.NORTH);
  center.add(memberList, BorderLayout.CENTER);
  center.add(messages, BorderLayout.SOUTH);
  messages.setEditable(false);

  /* show the frame so that it has graphics */
  Bundle.setLocation(this);
  setVisible(true);
  // Each Nice widget below receives this Graphics in its constructor, which is why the frame must
  // already be visible.
  Graphics g = getGraphics();
  statusLabel = new NiceLabel(g, "");
  statusLabel.setForeground(infoColor);
  Panel buttons = new Panel(new FlowLayout());
  buttons.add(sourceButton = new NiceButton(g, source));
  buttons.add(packButton = new NiceButton(g, packstr));
  buttons.add(optionButton = new NiceButton(g, options));
  buttons.add(closeButton = new NiceButton(g, closemsg));
  Panel tail = new Panel(new BorderLayout());
  tail.add(buttons, BorderLayout.NORTH);
  tail.add(statusLabel, BorderLayout.SOUTH);
  add(tail, BorderLayout.SOUTH);
  // Lays out the tail panel, which was added after the frame became visible.
  validate();

  sourceButton.addActionListener(this);
  packButton.addActionListener(this);
  optionButton.addActionListener(this);
  closeButton.addActionListener(this);
  classField.addActionListener(this);
  hierarchyList.addActionListener(this);

  // Both streams write into the same message area; text written to them is only sure to appear
  // once checkstreams() flushes them.
  System.setOut(new PrintStream(new TextAreaOutputStream(messages, 256)));
  System.setErr(new PrintStream(new TextAreaOutputStream(messages, 256)));
  // addMembers and showSource read the checkboxes of optionDialog, so query must not run before
  // this line.
  optionDialog = new OptionDialog(this);
}

/* opens the assistant if needed and shows the class */
public static void queryClass(String name) {
  // One shared window: the first call creates it, and later calls show it again.
  if (assistant == null) assistant = new Assistant();
  else assistant.setVisible(true);
  assistant.query(name);
}

void query(String name) {
  classField.setText(name);
  // When several classes fit the name, found[0] is the one shown.
  Class[] found = ClassReflect.findClasses(name, false);
  if (found.length == 0) {
    statusLabel.setText(name + notfoundstr);
    // With no match and the package viewer open, the hierarchy list is filled with suggested
    // names; hierarchy is emptied, so those rows have no Class behind them, which actionPerformed
    // uses to query the row text instead.
    if (PackageViewer.viewer != null && PackageViewer.viewer.isShowing()) {
      hierarchyList.removeAll();
      hierarchy.removeAllElements();
      String[] props = PackageViewer.viewer.getPropositions(name.toLowerCase());
      for (int i = 0; i < props.length; i++) hierarchyList.add(props[i]);
    }
  } else {
    currentClass = found[0];
    // A new class drops the cached source and enables the button again, since showSource may have
    // disabled it.
    invalidateSource();
    sourceButton.setEnabled(true);
    classField.setText(currentClass.getName());
    statusLabel.setText(currentClass.toString());
    lookAtClass();
  }
  checkstreams();
}

/* lists the hierarchy and the members again */
public void lookAtClass() {
  hierarchyList.removeAll();
  hierarchy.removeAllElements();
  if (currentClass != null) {
    // If getHierarchy returns [C, B], the rows read "class C" and "extends B", then one
    // "implements" row follows for each interface that C itself declares.
    Class[] h = ClassReflect.getHierarchy(currentClass);
    Class[] in = currentClass.getInterfaces();
    for (int i = 0; i < h.length; i++) {
      hierarchyList.add((i > 0 ? "extends " : currentClass.isInterface() ?
        "interface " : "class ") + ClassReflect.getString(h[i]));
      hierarchy.addElement(h[i]);
    }
    for (int i = 0; i < in.length; i++) {
      hierarchyList.add("implements " + ClassReflect.getString(in[i]));
      hierarchy.addElement(in[i]);
    }
  }
  // Runs even when currentClass is null, so the member list is cleared as well.
  selectClass();
}

/* lists the members again */
public void selectClass() {
  memberList.removeAll();
  members.removeAllElements();
  if (currentClass == null) return;
  // Constructors, fields and methods are appended in that order and sorted only within each group.
  addMembers(ClassReflect.getSortableConstructors(ClassReflect.getConstructors(currentClass)));
  addMembers(ClassReflect.getSortableFields(ClassReflect.getFields(currentClass)));
  addMembers(ClassReflect.getSortableMethods(ClassReflect.getMethods(currentClass)));
}

void addMembers(ObjectString[] items) {
  // The sort is in place and runs before the items are added, so members keeps the same order as
  // the rows of memberList.
  if (ClassReflect.isSortEnabled()) Sorter.sortI(items);
  // The print option shows getObjectString() instead of toString(); a change in the option shows
  // only when the members are listed again.
  boolean print = optionDialog.printcheck.getState();
  for (int i = 0; i < items.length; i++) {
    memberList.add(print ? items[i].getObjectString() : items[i].toString());
    members.addElement(items[i]);
  }
}

public void invalidateSource() {
  currentSource = null;
  // The new count changes getSig(), so viewers that cache by signature will not reuse the old
  // text.
  sourceVersion++;
}

/* flushes System.out and System.err into the message area */
public void checkstreams() {
  System.out.flush();
  System.err.flush();
}

/* names the source settings, for the caches of the viewers */
public String getSig() {
  return new StringBuffer("#").append(sourceOrder).append('.').append(decompilerID).
    append('.').append(sourceVersion).toString();
}

/* the source of the kind chosen in the options */
public String getSource(Class clazz) {
  // Orders 0 and 1 come from source files and may return null. Orders 2 and 3 share one engine,
  // which is switched into one of its two modes before each call, and any value above 3 also takes
  // the last mode.
  switch (sourceOrder) {
    case 0: return JavaFinder.getSource(clazz);
    case 1: return JavaFinder.getjjSource(clazz);
    case 2: decompiler[decompilerID].setDecompile();
      return decompiler[decompilerID].decompileClass(clazz);
    default: decompiler[decompilerID].setDisassemble();
      return decompiler[decompilerID].decompileClass(clazz);
  }
}

/* shows the source of the class, or of the selected member */
void showSource() {
  if (currentClass == null) return;
  // The source is fetched once per class and reused for each member selection until
  // invalidateSource() clears it.
  if (currentSource == null) currentSource = getSource(currentClass);
  String name = currentClass.getName();
  // A missing source disables the button until the next class is found.
  if (currentSource == null) {
    statusLabel.setText(nosourcestr + name);
    sourceButton.setEnabled(false);
    return;
  }
  String text = currentSource, title = name;
  // With a method or constructor selected, only its part of the source is shown, under a title
  // such as Name#member(args). A selected field matches neither branch, so the full source is
  // shown under the class title.
  int i = memberList.getSelectedIndex();
  if (i >= 0) {
    Object m = members.elementAt(i);
    StringBuffer sb = new StringBuffer(name).append('#');
    Class[] args = null;
    if (m instanceof SortableMethod) {
      text = ((SortableMethod)m).getSource(currentSource);
      sb.append(((SortableMethod)m).getMethod().getName());
      args = ((SortableMethod)m).getMethod().getParameterTypes();
    } else if (m instanceof SortableConstructor) {
      text = ((SortableConstructor)m).getSource(currentSource);
      // A constructor is titled with Bundle.shortName of the class name.
      sb.append(Bundle.shortName(name, '.'));
      args = ((SortableConstructor)m).getConstructor().getParameterTypes();
    }
    if (args != null) {
      // putString fills in the parameter types between the parentheses.
      ClassReflect.putString(args, sb.append('('));
      title = sb.append(')').toString();
    }
    // A member whose text is not found in the source only gets a status message, and no window
    // opens.
    if (text == null) {
      statusLabel.setText(nosourcestr + title);
      return;
    }
  }
  // There are three ways to show the text: a new plain frame for each call, one reused JViewer, or
  // a new JViewer each time.
  if (!optionDialog.htmlcheck.getState()) {
    final Frame f = new Frame(title);
    TextArea area = new TextArea(text);
    area.setEditable(false);
    f.add(area);
    f.setSize(600, 500);
    f.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent ev) { f.dispose(); }
    });
    Bundle.show(f);
  } else if (optionDialog.onehtml.getState()) {
    // The shared viewer is created on first use with empty text; each call then replaces its
    // content.
    if (viewer == null) viewer = new JViewer(name, title, "", this);
    viewer.show(name, title, text);
  } else JViewer.show(name, title, text, this);
}

public void actionPerformed(ActionEvent evt) {
  try {
    Object o = evt.getSource();
    if (o.equals(classField))
      query(classField.getText().trim());
    else if (o.equals(hierarchyList)) {
      int i = hierarchyList.getSelectedIndex();
      // An index at or past the size of hierarchy is a suggestion row from query's no-match path,
      // so its text is queried as a name; -1 means nothing is selected.
      if (i >= hierarchy.size()) query(hierarchyList.getItem(i));
      else if (i >= 0) query(((Class)hierarchy.elementAt(i)).getName());
    } else if (o.equals(sourceButton))
      showSource();
    else if (o.equals(packButton))
      PackageViewer.callViewer();
    else if (o.equals(optionButton))
      optionDialog.setVisible(true);
    else if (o.equals(closeButton))
      System.exit(0);
  } catch (Throwable ex) {
    // Any failure, errors included, is printed into the message area and does not leave the event
    // thread.
    ex.printStackTrace();
  }
  checkstreams();
}

protected void processWindowEvent(WindowEvent ev) {
  // Closing the window ends the whole process instead of just hiding the window.
  super.processWindowEvent(ev);
  if (ev.getID() == WindowEvent.WINDOW_CLOSING)
    System.exit(0);
}

public static void main(String[] args) {
  assistant = new Assistant();
  // The first argument, if there is one, is queried like text typed into the field.
  if (args.length > 0) assistant.query(args[0]);
}
}
