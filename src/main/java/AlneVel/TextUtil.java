package AlneVel;

import java.util.StringTokenizer;

public class TextUtil {

    /**
     * Wraps text to lines of at most maxLength characters, each indented by lineStart spaces and
     * ending in a newline. Breaks at an existing newline first, else at the last space, else
     * mid-word. Example: "aaa bbb" with maxLength 4 gives "aaa\nbbb\n".
     */
    public String lineFormat( String str, int maxLength, int lineStart) {
        // One extra character so a newline or space in the last allowed position can still serve
        // as the break, and is then dropped.
        maxLength = maxLength + 1; // Increases the number of characters per line by 1
    //            - allows for \n if \n falls just before last allowed character
        String start, spaces="";
        for(int i=0;i<lineStart; ++i)
            spaces = spaces + " ";
        int start_ptr = 0;
        boolean on = true;
        StringBuffer newStr = new StringBuffer("");
        while(on) {
            if(start_ptr+maxLength <= str.length() ) {
                start = str.substring(start_ptr,start_ptr + maxLength);
                int index = 0;
                // If there is no \n then use last space as end of line to avoid breaking words
                if((start.indexOf('\n') == -1) && (start.indexOf(" ") != -1)) {
                    index = start.lastIndexOf(" ");
                    start = str.substring(start_ptr,start_ptr + index );
                }
                // If there is a \n then take line up to this
                else if ( start.indexOf('\n') != -1 ){
                    index = start.indexOf('\n');
                    start = str.substring(start_ptr,start_ptr + index );
                }
                // otherwise there is no real division at all so just break
                else {
                    // No break character, so the line takes the most characters allowed, the
                    // window less its extra one; the step below moves past just those.
                    index = maxLength -2;
                    start = str.substring(start_ptr,start_ptr + index + 1);
                }
                newStr.append(spaces);
                newStr.append(start);
                newStr.append("\n");
                // Skips the break character itself so it is not repeated at the start of the next
                // line.
                start_ptr += index + 1; // start of next line
            } else {
                start = str.substring(start_ptr,str.length());
                if( start.indexOf('\n') == -1 ) { // No more line divisions in the text
                    newStr.append(spaces);
                    newStr.append(start);
                    newStr.append("\n");
                    on = false;
                } else { // more line divisions in text must lie on last line, but box maxLength is too big
                    int index = start.indexOf('\n');
                    newStr.append(spaces);
                    newStr.append(str.substring(start_ptr,start_ptr + index ));
                    newStr.append("\n");
                    start_ptr += index +1; // start of next line
                }
            }
        }
        return newStr.toString();
    }
    // Removes blocks of more than one space and trims end of the string
    public String toOneSpace( String str ) {
        StringTokenizer spaces = new StringTokenizer(str," ");
        StringBuffer newStr = new StringBuffer("");
        while(spaces.hasMoreTokens()) {
            newStr.append(spaces.nextToken());
            newStr.append(" ");
        }
        return newStr.toString().trim();
    }
}
