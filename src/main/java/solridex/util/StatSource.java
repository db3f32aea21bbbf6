package solridex.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.StringTokenizer;

/** interessant car cpte bien mais faut l'adapter, en cas ... */
public class StatSource {

	/** extension(s) to search for (should be used for dir also) */
	static String ext = ".java";


	static SourceInfo infoFile(File fsrc) {
		SourceInfo info = new SourceInfo(fsrc);
		info.nbClass = 1;
		try {
			BufferedReader r = new BufferedReader(new FileReader(fsrc));
			boolean crossingComment = false;
			String s;
			while ((s = r.readLine()) != null) {
				StringTokenizer st = new StringTokenizer(s);
				if (st.countTokens() == 0)
					info.emptyLines++;
				else {
					String first = st.nextToken();
					String last = first;
					while (st.hasMoreTokens())
						last = st.nextToken();

					if (crossingComment) {
					    info.commentLines++;
					    if (last.indexOf("*/")>=0)
					        crossingComment = false;	
					}
					else if (first.indexOf("//")>=0)
						info.commentLines++;
					else if (first.indexOf("/*")>=0) {
					    info.commentLines++;
					    // a comment closed on the same line does not continue
					    crossingComment = last.indexOf("*/") < 0;
					}
					else if (last == first && first.equals("}"))
						info.falseCode++;
					else						
						info.codeLines++;
				}
			}
			r.close();
		} catch (Exception e) {
			System.err.println(e);
		}

		System.out.println(info);

		return info;
	}

  /** sums the infos of all matching files under the dir */
	static SourceInfo infoDir(File fdir) {
		SourceInfo info = new SourceInfo(fdir);

		try {
			String files[] = fdir.list();
			for (int i = 0; i < files.length; i++) {
				File fsrc = new File(fdir, files[i]);
				if (fsrc.isDirectory())
					info.add(infoDir(fsrc)); // recurse
				else if (JMakefile.isExtFile(files[i], ext))
					info.add(infoFile(fsrc));
			}
		} catch (Exception e) {
			System.err.println(e);
		}

		System.out.println(info);

		return info;
	}

	public static void main(String[] args) {
		if (args.length > 0) {
			if (args[0].charAt(0) == '.')
				ext = args[0];
			else
				ext = new StringBuffer(String.valueOf('.')).append(args[0])
						.toString();
		}

		infoDir(new File(".")); // from calling dir
	}
}
