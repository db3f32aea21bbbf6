/*
 * Shows a window with two trees: every package that PackageFinder reports (and that has class
 * names) on the left, and the classes of one chosen package on the right, nested under the classes
 * they extend. Below the class tree, a list shows the superclass and interfaces of the selected
 * class. The constructor must show the frame first, because only a visible frame returns the
 * Graphics that the labels, buttons and tree labels are built with. Clicking or double-clicking
 * nodes, pressing the assist button or picking a list line either rebuilds the class tree or
 * passes a class name to Assistant.queryClass. A single static instance is kept, and it is hidden
 * on close rather than disposed.
 */
package solridex.util;

import solridex.awt.AutoFocuser;
import solridex.awt.FLabel;
import solridex.awt.ImageTNodeRenderer;
import solridex.awt.NiceButton;
import solridex.awt.NiceLabel;
import solridex.awt.TListener;
import solridex.awt.TNode;
import solridex.awt.TNodeRenderer;
import solridex.reflect.ClassReflect;
import solridex.reflect.PackageFinder;
import solridex.reflect.PackageResource;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.List;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.lang.reflect.Modifier;
import java.util.Vector;

/*
 * Inspection window for the package structure.
 * Uses Assistant to display information about Class.
 */
public class PackageViewer extends Frame implements
  TListener,  // to react upon nodeClicked and nodeDoubleClicked
  ActionListener, // to react upon buttonpress (close, assist)
  TNodeRenderer, // renderer and painter of nodes in packages and classes
  ItemListener // to react upon info list selections
{
final static public String VERSION = "PackageViewer 1.0.2";
 final static public Cursor HAND = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
 /**
  * Created once by callViewer or main; later calls only show it again, and updatePackages does
  * nothing while it is null.
  */
 static PackageViewer viewer; // from main() or callViewer()
 NiceLabel statusLabel, packageLabel, classLabel; // bottom and top labels
 PackageResource[] resources;
 ScrollPane packageScroll, classScroll;
 /**
  * Delegates painting to this frame's paint and reads dimIcons on each call, so the size set at
  * the end of the constructor takes effect.
  */
 TNodeRenderer classRenderer; // painted by this frame
 ImageTNodeRenderer packRenderer = // uses icon
   new ImageTNodeRenderer(ImageTNodeRenderer.DIR_ONLY); 
 TNode packRoot, classRoot;
      /**
       * Shows three rows, each of the form "class X", "extends Y" or "implements Z";
       * itemStateChanged relies on the first space to strip the keyword.
       */
      List infoList = new List(3);
  NiceButton closeButton,assistButton;
  /**
   * Stays 0x0 until the end of the constructor.
   */
  Dimension dimIcons = new Dimension();

   /**
    * Parallel arrays: classKeys[i] is the lowercased simple name of the fully qualified
    * classNames[i].
    */
   String classNames[], classKeys[];


protected PackageViewer() {
  super(VERSION);
  enableEvents(AWTEvent.WINDOW_EVENT_MASK);
  setLayout(new BorderLayout());
  setBackground(Color.lightGray);
  setSize(530, 350);
  classRenderer = new TNodeRenderer() { // this frame paints, the icons give the size
    public void paint(TNode node, Graphics g, boolean expand, boolean hasSel, boolean leaf) {
      PackageViewer.this.paint(node, g, expand, hasSel, leaf);
    }
    public int getHeight() {
      return dimIcons.height;
    }
    public int getWidth() {
      return dimIcons.width;
    }
  };

  Panel screen = new Panel(new GridLayout(1, 0));
  add(screen, BorderLayout.CENTER);

  Panel packs = new Panel(new BorderLayout()); // will have label and buttons
  /* root for packages */
    packRoot=new TNode(null);
 /* must be in scrollpane */
    packRoot.setOpenOnDoubleClick(false); //so that assistant activates
  packRoot.setMutable(false);
  packageScroll = new ScrollPane();
  packageScroll.add(packRoot);
  packRoot.setScrollPane(packageScroll);
  packRoot.setRenderer(packRenderer); // draw trees fast
  packRoot.expand();
  packRoot.addTListener(this);
  packs.add(packageScroll, BorderLayout.CENTER); // put on
  screen.add(packs);

  /* the same for classes */
  Panel classes = new Panel(new BorderLayout());
  classRoot = new TNode(null);
  classRoot.setOpenOnDoubleClick(false); //so that assistant activates
  classRoot.setMutable(false);
  classScroll = new ScrollPane();
  classScroll.add(classRoot);
  classRoot.setScrollPane(classScroll);
  classRoot.setRenderer(classRenderer); // draw trees fast
  classRoot.expand();
  classRoot.addTListener(this);
  classes.add(classScroll,BorderLayout.CENTER); // put on
  classes.add(infoList, BorderLayout.SOUTH); // superclass and interfaces
  screen.add(classes);

  /* show the frame so that it has graphics */
    Bundle.setLocation(this);
  // The frame must be visible before getGraphics, otherwise it returns null and the program exits.
  setVisible(true);

	Graphics g = getGraphics();
	if(g==null) {
		System.err.println("Panic: getGraphics()==null");
		System.exit(1);
	}
  statusLabel = new NiceLabel(g, "");
  statusLabel.setForeground(Assistant.infoColor);
  packageLabel = new NiceLabel(g, "");
  classLabel = new NiceLabel(g, "");
  add(statusLabel, BorderLayout.SOUTH);
  packs.add(packageLabel, BorderLayout.NORTH);
  classes.add(classLabel, BorderLayout.NORTH);

  Panel tail = new Panel(new BorderLayout());
  packs.add(tail, BorderLayout.SOUTH);
  tail.add(closeButton = new NiceButton(g, Assistant.closemsg),
    BorderLayout.WEST);
closeButton.addActionListener(this);
  tail.add(assistButton = new NiceButton(g, ""),
    BorderLayout.CENTER);
assistButton.addActionListener(this);

  // The labels and buttons are added after the frame is shown, so layout is redone explicitly from
  // the frame down.
  this.doLayout();
  screen.doLayout();
  classes.doLayout();
  packs.doLayout();
  tail.doLayout();

    initPackageTree(g);

/* calculate Size of replacement icons so that in future
we always have the space reserved */
dimIcons.width=0;
dimIcons.height=0;
// Each lookDim call can only enlarge dimIcons, so the result fits the largest of the four icons.
ImageTNodeRenderer.lookDim(Assistant.FileI,dimIcons);
ImageTNodeRenderer.lookDim(Assistant.FileISelected,dimIcons);
ImageTNodeRenderer.lookDim(Assistant.FileA,dimIcons);
ImageTNodeRenderer.lookDim(Assistant.FileASelected,dimIcons);
// For example, if the largest icon is 16x16, dimIcons becomes 26x16 and each scroll step is 18
// pixels.
dimIcons.width+=10; //space between node and icon
if(dimIcons.height<9) dimIcons.height=9; //minimum height
packageScroll.getVAdjustable().setUnitIncrement(dimIcons.height+2); //scroll by one node
classScroll.getVAdjustable().setUnitIncrement(dimIcons.height+2); //scroll by one node
infoList.addItemListener(this);
infoList.setCursor(HAND);
AutoFocuser.add(infoList);
}

/**
 * Hides the package scroll pane, fetches and sorts the resources, rebuilds the tree and the name
 * arrays, then shows the pane again and writes the counts into packageLabel.
 */
public synchronized void initPackageTree(Graphics g) { //clear up
  int total=0;
  // statusLabel is handed to PackageFinder only for the lookup and withdrawn again once the
  // resources are fetched.
  PackageFinder.setLabels(null,statusLabel,null);
  packageScroll.setVisible(false);
  resources=PackageFinder.getPackageResources();
/* sort the packages */
  if(resources.length>1) Sorter.sortI(resources,0,
    resources.length-1);
  PackageFinder.setLabels(null,null,null);
  packRoot.removeAllNodes();
  int numpack=0;
  StringBuffer prefix = new StringBuffer();
  Vector vkeys=new Vector(5000);
  Vector vnames=new Vector(5000);

    for(int i=0; i<resources.length; i++) {
		statusLabel.setText(resources[i].toString());
		String[] orderedNames = resources[i].getClassNames();
		int sz=orderedNames.length;
		// Packages with no class names get no node and are left out of both counts.
		if(sz<=0) continue;
		total+=sz;
		numpack++;
		putInTree(resources[i],packRoot,g).
			getComponent().setCursor(HAND);
		prefix.setLength(0);
		// The default package gets no prefix; for pack "java.util" and name "Vector", the name
		// stored is "java.util.Vector" and the key is "vector".
		String pr=(resources[i].pack.equals(""))?"": prefix.
			append(resources[i].pack).append('.').toString();
		for(int x=0; x<sz; x++) {
			vkeys.addElement(orderedNames[x].toLowerCase());
			prefix.setLength(0);
			vnames.addElement(prefix.append(pr).append(orderedNames[x]).
				toString());
			}
    }
packRoot.invalidateNode();
// total equals the number of elements added to each vector, so copyInto fills both arrays exactly.
classNames=new String[total];
classKeys=new String[total];
vnames.copyInto(classNames);
vkeys.copyInto(classKeys);
packageScroll.setVisible(true);
statusLabel.setText("");
prefix.setLength(0);
packageLabel.setText(prefix.append(numpack).append(Assistant.packstr2).
  append(',').append(total).append(Assistant.classstr).
  toString());
}

/**
 * Matches a key that contains prefix anywhere, not only at the start. Keys are lowercase, so a
 * prefix with capitals matches nothing. The Sorter.matchSort result is returned.
 */
public String[] getPropositions(String prefix) {
Vector v = new Vector(30);
for(int i=0, sz=classKeys.length; i<sz; i++)
	if(classKeys[i].indexOf(prefix)>=0)
		v.addElement(classNames[i]);
String[] chx = new String[v.size()];
v.copyInto(chx);
return Sorter.matchSort(prefix, chx,false);
}

/* inserts a package node, creating missing parent nodes */
TNode putInTree(PackageResource pck, TNode node,Graphics g) {
String a=Bundle.shortName(pck.pack,'.');
// Gives the unnamed package a blank label of some width instead of an empty one.
if(a.equals("")) a="        "; //8 spaces
TNode sub=new TNode(pck,new FLabel(g,a));
AutoFocuser.add(sub.getComponent());
String name=pck.pack; //copy
int ind;
// Walks the dotted name, finding or creating one node per leading part. For "java.awt.event",
// nodes "java" and "awt" are reused or built, and sub is added under "awt". Intermediate nodes
// hold a String, so clicking them clears the status line.
while((ind=name.indexOf('.'))>0) {
  String part=name.substring(0,ind);
  name=name.substring(ind+1);
  TNode[] list=node.getSubNodes();
  int x=0;
  /* if not in list */
  while(x<list.length&&!list[x].getStringLabel().equals(part)) x++;
  if(x==list.length) { //build node on the fly
    TNode mid=new TNode(part,new FLabel(g,part));
		 AutoFocuser.add(mid.getComponent());
statusLabel.setText(part);
    node.addNode(mid);
    node=mid;
  }  else node=list[x];
}
statusLabel.setText(a);
node.addNode(sub);
return sub;
}

/* adds into classes all classes in a package */
public void selectPackage(PackageResource pack) {
  // The pane stays hidden while its nodes are replaced and is shown again once the tree is
  // rebuilt.
  classScroll.setVisible(false);
  classRoot.removeAllNodes();
  if(infoList.getItemCount()>0) infoList.removeAll();
  // The count comes from getClasses, while the tree is built from getTopClasses and their
  // extensions.
  int numc=pack.getClasses().length;
  classLabel.setText(pack.pack+":"+numc+
    (numc>1? Assistant.classstr: Assistant.oneclassstr));
  Class pk[] = pack.getTopClasses();
  for(int i=0; i<pk.length; i++) addClass(classRoot, pk[i], pack);
  classRoot.invalidateNode();
  classScroll.setVisible(true);
  statusLabel.setText("");
  assistButton.setLabel("");
}

/**
 * Recursively adds a node for clx and, below it, a node for each class that pack.extensionsOf
 * returns. The Graphics is used only to build the label and then disposed.
 */
void addClass(TNode prnt, Class clx,PackageResource pack) {
String nam = Bundle.shortName(clx.getName(),'.');
Graphics g = getGraphics();
TNode sub = new TNode(clx,new FLabel(g,nam));
g.dispose();
AutoFocuser.add(sub.getComponent());
sub.getComponent().setCursor(HAND);
statusLabel.setText(nam);
prnt.addNode(sub);
Class subs[] = pack.extensionsOf(clx);
for(int i = 0; i<subs.length; i++) addClass(sub,subs[i], pack);
// Only nodes with no subclasses are expanded; nodes that have subclasses start collapsed.
if(subs.length==0) sub.expand();
}

  public void nodeDoubleClicked(TNode point) {
// A class node opens the Assistant for that class; a package node fills the class tree.
Object o = point.getContent();
if(o instanceof Class)
    Assistant.queryClass(((Class)o).getName());
else if(o instanceof PackageResource) {
  selectPackage((PackageResource)o);
  statusLabel.setText(o.toString());
}
  }

public void nodeClicked(TNode point) {
Object o = point.getContent();
if(o instanceof PackageResource) {
  statusLabel.setText(o.toString());
} else if(o instanceof Class)  {
  Class c = (Class)o;
  // getSuperclass is null for interfaces and for Object, so those get no "extends" line.
  Class superclass=c.getSuperclass();
  Class interfaces[]=c.getInterfaces();
  if(infoList.getItemCount()>0) infoList.removeAll();
  infoList.addItem((c.isInterface()? "interface ":"class ")+
    ClassReflect.getString(c));
  if(superclass!=null) infoList.addItem("extends "+
    ClassReflect.getString(superclass));
  for(int i=0; i<interfaces.length; i++) infoList.
    addItem("implements "+ClassReflect.getString(interfaces[i]));
  // The button holds the fully qualified name for actionPerformed; selectPackage resets it to
  // empty, which disables it.
  assistButton.setLabel(c.getName());
}  else statusLabel.setText("");
  }

public void actionPerformed(ActionEvent evt) {
Object o = evt.getSource();
// Closing only hides the frame, so callViewer can show the same instance again.
if(o.equals(closeButton))
  setVisible(false);
else if(o.equals(assistButton)&&!assistButton.getLabel().equals(""))
  Assistant.queryClass(assistButton.getLabel());
}

protected void processWindowEvent(WindowEvent ev) {
  super.processWindowEvent(ev);
  // The frame is hidden rather than disposed, matching the close button.
  if(ev.getID()== WindowEvent.WINDOW_CLOSING) {
    setVisible(false);
  }
}

public static void callViewer() {
if(viewer==null) viewer = new PackageViewer();
else viewer.setVisible(true);
}

public static void updatePackages(Graphics g) {
if(viewer!=null) viewer.initPackageTree(g);
}

public static void main(String[] args) {
if(viewer==null) viewer = new PackageViewer();
else viewer.setVisible(true);
}

  //--------------------------------------------------------------
  // INTEFACE TNodeRenderer STUFF

public void paint(TNode node, Graphics g,boolean expand,
  boolean hasSel, boolean leaf) {
    Image icon = null;
Object o = node.getContent();
if(o!=null) {
	// Installed only on classRoot, where nodes hold Class objects; the root has null content and
	// gets the plain leaf icon.
	int modifiers =((Class)o).getModifiers();
	if(Modifier.isInterface(modifiers))
			icon = (hasSel)?Assistant.FileISelected:Assistant.FileI;
	else if(Modifier.isAbstract(modifiers))
			icon = (hasSel)?Assistant.FileASelected:Assistant.FileA;
	else icon = (hasSel)?ImageTNodeRenderer.TreeLeafSelected:
		ImageTNodeRenderer.TreeLeaf;
	} else icon = (hasSel)?ImageTNodeRenderer.TreeLeafSelected:
		ImageTNodeRenderer.TreeLeaf;

    // Non-leaf nodes get a filled triangle; swapping the x and y arrays reflects it across the
    // diagonal, so expanded and collapsed nodes point different ways.
    if(!leaf) {
      if(expand) g.fillPolygon(ImageTNodeRenderer.pictx,
        ImageTNodeRenderer.picty, 3);
      else g.fillPolygon(ImageTNodeRenderer.picty,
        ImageTNodeRenderer.pictx, 3);
    }
    if(icon != null)
  {
// The icon is drawn at x=9, right of the expander mark, with the node as ImageObserver so
// late-loading images repaint it.
g.drawImage(icon,9,0,icon.getWidth(null),
  icon.getHeight(null), node); //icon right of the expander mark
  }
}

  //--------------------------------------------------------------
  // INTEFACE ItemListener STUFF

public void itemStateChanged(ItemEvent ev) {
if(ev.getSource().equals(infoList) && ev.getStateChange()==ItemEvent.SELECTED) {
  String li=infoList.getSelectedItem();
  // Keeps the text after the first space, so "extends X" puts "X" on the assist button.
  assistButton.setLabel(li.substring(li.indexOf(' ')+1));
}
}

}
