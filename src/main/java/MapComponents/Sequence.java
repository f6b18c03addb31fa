package MapComponents;

/**
 * Representation of a DNA sequence.
 * Contains methods to return GC%, as well as the amino acid translation of the
 * sequence.
 */

public class Sequence{

	/**
	 * aaSeq is sized for the whole sequence; only the first aaSize entries are valid after
	 * translate.
	 */
	private char[] aaSeq; // amino acid sequence
	private int aaSize = 0;
	private char[] naSeq; // nucleic acid sequence
	private boolean backwards = false;

	private final int ROW_LENGTH = 50;
	private final int NA_PAD = 0;
	private final int AA_PAD = 0;
	int frame; //interpretation frame
	int code=1; //default is standard genetic code
	GeneticCode seqCode; // the chosen genetic code

	private final int DEF_NUM_PTS = 20000;
	/**
	 * With DEF_NUM_PTS 20000 and this minimum, a 1,000,000 bp sequence gets 10000 points of 100
	 * bp, and a 5,000,000 bp one gets 20000 points of 250 bp.
	 */
	private final int MIN_WIN_SIZE = 100; //minimum number of bp if window size shrinks [if (naSeq.length/DEF_NUM_PTS) < MIN_WIN_SIZE ]

	//values for working out GC
	private double[] fractG;
	private double[] fractC;
	private double[] gc;
	private double[] gcBias;
	private GCbiasPiece[] gcBiasPieces;
	private boolean gcCalculated = false;

	//values for overall
	private double fractGC = 0;
	private boolean gcFractCalc = false;

	/**
	 * Constructor for backwards sequence, not standard genetic code
	 *
	 * @param naSeq nucleic acid sequence as char[]
	 * @param backwards true if sequence is reversed strand
	 * @param code genetic code for translation (from GeneticCode class)
	 */
	public Sequence(char[] naSeq, boolean backwards, int code) {
		// The GC arrays are sized from naSeq.length here, so changing naSeq later would leave them
		// the wrong size.
		this.naSeq = naSeq;
		this.backwards = backwards;
		this.code = code;
		seqCode = new GeneticCode(code);
		initializeGC();
	}

	/**
	 * Constructor for sequence on positive strand, standard genetic code
	 *
	 * @param naSeq nucleic acid sequence as char[]
	 */
	public Sequence(char[] naSeq) {
		this.naSeq = naSeq;
		seqCode = new GeneticCode(code);
		initializeGC();
	}

	/**
	 * Constructor for sequence on either strand, standard genetic code
	 *
	 * @param naSeq nucleic acid sequence as char[]
	 * @param backwards true if sequence is reversed strand
	 */
	public Sequence(char[] naSeq, boolean backwards) {
		this.naSeq = naSeq;
		this.backwards = backwards;
		seqCode = new GeneticCode(code);
		initializeGC();
	}

	/**
	 * Constructor for sequence on positive strand, standard genetic code
	 *
	 * @param naSeq nucleic acid sequence as string
	 */
	public Sequence(String naSeq) {
		this.naSeq = naSeq.toCharArray();
		seqCode = new GeneticCode(code);
		initializeGC();
	}

	/**
	 * Constructor for backwards sequence, not standard genetic code
	 *
	 * @param naSeq nucleic acid sequence as string
	 * @param backwards true if sequence is reversed strand
	 * @param code genetic code for translation (from GeneticCode class)
	 */
	public Sequence(String naSeq, boolean backwards, int code) {
		this.naSeq = naSeq.toCharArray();
		this.backwards = backwards;
		this.code = code;
		seqCode = new GeneticCode(code);
		initializeGC();
	}

	public void translate() {
		translate(1, backwards);
	}

	/*
	 translates the nucleic acid sequence into the amino acid sequence
	 frame specified reading frame (1,2,or 3)
	 backward - true if should translate as reverse complement
	 */
	public void translate(int frame, boolean backward) {
		char[] transArray = new char[naSeq.length];

		System.arraycopy(naSeq, 0, transArray, 0, naSeq.length);

		// For the reverse strand, the copy is rebuilt as the reverse complement before reading
		// codons.
		if (backward) {
			for (int i = 0; i < naSeq.length; i++) {
				transArray[i] = complementBase(naSeq[naSeq.length - 1 - i]);
			}
		}

		aaSeq = new char[transArray.length / 3];
		// Counts only complete codons from the frame start. With length 10 and frame 2, end is 9
		// and codons start at indices 1, 4 and 7.
		int end = ((transArray.length + 1 - frame) / 3) * 3; //end of seq relative to frame (ie, if only 1 extra base will miss 1 extra here)

		//create triplets
		int k = 0;
		String triplet;
		char letter;

		for (int i = frame - 1; i <= (end - 1); i += 3) {
			triplet = (new StringBuffer()).append(transArray[i]).append(transArray[i + 1]).append(transArray[i + 2]).toString();
			letter = seqCode.tripToAcid(triplet);
			aaSeq[k] = letter;
			// aaSize stays 0 if no full codon exists; aaSize may be smaller than aaSeq.length for
			// frames 2 and 3.
			aaSize = k + 1;
			k++;
		}

	}

	/*
	 get a single amino acid
	 i is element number i
	 */
	public char getAcid(int i) {
		return aaSeq[i];
	}

	public int getAAsize() {
		return aaSize;
	}

	public char[] getAASeqArray() {
		return aaSeq;
	}

	/*
	 same as NA seq
	 */
	public String getAASeq() {
		StringBuffer seq = new StringBuffer("");

		for (int i = 0; i < aaSize; i++) {
			seq.append(aaSeq[i]);
		}

		return seq.toString();
	}

	public String getAASeqFormatted() {
		return getAASeqFormatted(ROW_LENGTH);
	}

	public String getAASeqFormatted(int rowLen) {
		StringBuffer seq = new StringBuffer("");

		for (int i = 0; i < aaSize; i++) {
			// A space every 10 residues, and a new line with a right-aligned position number every
			// rowLen residues.
			if (i % 10 == 0 && i != 0) {
				seq.append(" ");
			}
			if (i % rowLen == 0) {
				seq.append("\n" + calcPadding(AA_PAD, i + 1, aaSize) + String.valueOf(i + 1) + "  ");
			}
			seq.append(aaSeq[i]);
		}

		return seq.toString();
	}

	public String getNAseq() {
		return getNAseq(backwards, ROW_LENGTH);
	}

	public String getNAseq(int posStart, int posEnd) {
		return getNAseq(backwards, ROW_LENGTH, posStart, posEnd);
	}

	public String getNAseq(int rowLen) {
		return getNAseq(backwards, rowLen);
	}

	public String getNAseq(int rowLen, int pstart, int pend) {
		return getNAseq(backwards, rowLen, pstart, pend);
	}

	public String getNAseq(boolean backwards, int rowLen) {
		return getNAseq(backwards, rowLen, 1, naSeq.length);
	}

	public String getNAseq(boolean backwards, int rowLen, int pstart, int pend) {
		StringBuffer seq = new StringBuffer("");

		if (!backwards) {
			for (int i = 0; i <= naSeq.length - 1; i++) {
				if (i % 10 == 0 && i != 0) {
					seq.append(" ");
				}
				if (i % rowLen == 0) {
					// Numbers are padded to the width of pend so the columns line up.
					seq.append("\n" + calcPadding(NA_PAD, pend, pstart + i) + String.valueOf(pstart + i) + "  ");
				}
				seq.append(naSeq[i]);
			}
		} else {
			// Walks the stored strand from its end, printing complements. The position numbers
			// count down from pend.
			for (int i = naSeq.length - 1; i >= 0; i--) { // rev comp
				// seq
				if (((naSeq.length - 1) - i) % 10 == 0 && ((naSeq.length - 1) - i) != 0) {
					seq.append(" ");
				}
				if (((naSeq.length - 1) - i) % rowLen == 0) {
					seq.append("\n" + calcPadding(NA_PAD, pend, pend + i
							- naSeq.length + 1)
							+ String.valueOf(pend + i - naSeq.length + 1)
							+ "  ");
				}
				seq.append(complementBase(naSeq[i]));
			}
		}

		return seq.toString();
	}

	/**
	 * Only lowercase a, c, g and t are complemented; anything else, uppercase included, becomes
	 * 'x'.
	 */
	private char complementBase(char base) {
		char cBase = 'x';

		if (base == 'a') {
			cBase = 't';
		} else if (base == 'c') {
			cBase = 'g';
		} else if (base == 'g') {
			cBase = 'c';
		} else if (base == 't') {
			cBase = 'a';
		}

		return cBase;
	}

	/*
	 calculate the G and the C component of the sequence
	 */
	public void calcGC() {
		int numPts = getNumPts();
		// Integer division drops any tail shorter than chunkLen from the GC windows.
		int chunkLen = naSeq.length / numPts;
		int start = 0;
		int end = chunkLen - 1;
		double gN, cN;
		GCbiasPiece gcKid;

		for (int i = 0; i < numPts; i++) {
			gN = 0;
			cN = 0;

			// end is inclusive here, so each window counts the chunkLen bases it divides by.
			for (int j = start; j <= end; j++) {
				if (naSeq[j] == 'g') {
					gN++;
				} else if (naSeq[j] == 'c') {
					cN++;
				}
			}

			fractG[i] = gN / chunkLen;
			fractC[i] = cN / chunkLen;
			gc[i] = fractG[i] + fractC[i];
			// Gives NaN when a window has no g or c.
			gcBias[i] = (fractG[i] - fractC[i]) / (fractG[i] + fractC[i]);
			gcKid = new GCbiasPiece(start, end, gcBias[i]);
			gcBiasPieces[i] = gcKid;

			start += chunkLen;
			end += chunkLen;
		}
		gcCalculated = true;
	}

	public double[] getGC() {

		if (!gcCalculated) {
			calcGC();
		}

		return gc;
	}

	public double[] getGCbias() {
		if (!gcCalculated) {
			calcGC();
		}

		return gcBias;
	}

	public GCbiasPiece[] getGCbiasPieces() {
		if (!gcCalculated) {
			calcGC();
		}

		return gcBiasPieces;
	}

	public int getGCsize() {
		return getNumPts();
	}

	public int getGCbiasSize() {
		return getNumPts();
	}

	public int getGCbiasPiecesSize() {
		return getNumPts();
	}

	/*
	 calculate the overall GC fraction of the sequence
	 */
	private void calcGCfract() {
		double gcCount = 0;

		for (int i = 0; i < naSeq.length; i++) {
			if (naSeq[i] == 'g' || naSeq[i] == 'c') {
				gcCount++;
			}
		}

		// Counts only lowercase g and c. An empty sequence yields NaN.
		fractGC = gcCount / naSeq.length;
		gcFractCalc = true;
	}

	public double getGCfract() {
		if (!gcFractCalc) {
			calcGCfract();
		}

		return fractGC;
	}

	private void initializeGC() {
		int numPts = getNumPts();
		fractG = new double[numPts];
		fractC = new double[numPts];
		gc = new double[numPts];
		gcBias = new double[numPts];
		gcBiasPieces = new GCbiasPiece[numPts];
	}

	public int getNumPts() {
		int dnaDivisor = DEF_NUM_PTS;

		// Uses DEF_NUM_PTS points when each window would be at least 100 bp. Otherwise the count
		// drops so windows stay 100 bp, and below 100 bp the whole sequence is one window.
		if ((naSeq.length / dnaDivisor) < MIN_WIN_SIZE) {
			//make sure window size doesn't get below a hundred bp
			dnaDivisor = Math.max(1, naSeq.length / MIN_WIN_SIZE);
		}

		return dnaDivisor;
	}

	/*
	 calc number of spaces to place before a number to keep all
	 strings an even length: the difference in length between the two
	 strings, plus the given base padding.
	 */
	private String calcPadding(int max, int num1, int num2) {
		return calcPadding(max, String.valueOf(num1), String.valueOf(num2));
	}

	/**
	 * Pad equals the length difference of the two numbers plus max. For 1000 against 7, that gives
	 * 3 spaces.
	 */
	private String calcPadding(int max, String str1, String str2) {
		int spaces = 0;

		if (str1.length() >= str2.length()) {
			spaces = str1.length() - str2.length();
		} else {
			spaces = str2.length() - str1.length();
		}

		max += spaces;
		StringBuffer pad = new StringBuffer("");

		for (int i = 0; i < max; i++) {
			pad.append(" ");
		}

		return pad.toString();
	}

}
