package solridex.swing;

import solridex.util.Assistant;

/**
* Helper class to have a thread for JViewer.
**/

class ViewerThread extends Thread {

		String classname,
					title,
					content;
		Assistant				master;							// assistant given to JViewer
		
		ViewerThread(String classname, String title, String content, Assistant master) {
				this.classname = classname;
				this.title = title;
				this.content = content;
				this.master = master;
		}
		
		public void run() {
				JViewer viewer = new JViewer(classname, title, content, master);
				viewer.setVisible(true);
				viewer.initPos();
		}
}
