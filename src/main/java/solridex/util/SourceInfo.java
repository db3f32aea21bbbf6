package solridex.util;

import java.io.File;

class SourceInfo {
	File source;

	int nbClass; // can be > 1 for a dir

	int commentLines, codeLines, emptyLines, falseCode;

	long len;

	public SourceInfo(File f) {
		source = f;
		if (!f.isDirectory()) // for a dir, calculated on nested files
			len = f.length();
	}

 /** @return info on a file or a package dir <br>
 * quick and dirty but still interesting
 * */
	public String toString() {
		StringBuffer sb = new StringBuffer(128);

		sb.append(source.toString());

		if (nbClass > 1)
			sb.append(" (").append(Integer.toString(nbClass)).append(" files)");

		sb
				.append(" : code=")
				.append(codeLines)
				.append(" comments=")
				.append(commentLines)
				.append(
						" single\"}\"=")
				.append(falseCode)
				.append(" empty=")
				.append(emptyLines)
				.append(" : total=")
				.append(
						codeLines + commentLines + falseCode + emptyLines)
				.append(" # size=").append(len);

		return sb.toString();
	}

	public void add(SourceInfo info) {
		nbClass += info.nbClass;
		commentLines += info.commentLines;
		codeLines += info.codeLines;
		emptyLines += info.emptyLines;
		len += info.len;
		falseCode += info.falseCode;
	}

}
