import java.util.Enumeration;
import java.util.Vector;

public class TextWrapper {
    
    public static Vector wrapText(String s)
    {
       // Output is capped at 124 lines; words that fall past that cap are dropped without notice.
       int maxLines = 124;
       short k, space;
       Vector words = new Vector();
       Vector lines = new Vector();
       // A word is appended only while word length plus current line length stays under 20, so
       // each line holds at most 19 characters plus the trailing space.
       int maxChars = 20;
       String[]  linevec = new String[maxLines+1];

       for (int n = 0; n< (maxLines+1); n++)
       {
           linevec[n] = "";
       }

                   // split the text into words at each space
                   for (k = 0; k < 255; k++ ){
                       // Splitting stops after 255 words; any text past that is never wrapped.
                       space = (short)s.indexOf(" ");
                       if (space < 0) {
                           // no more spaces, the rest is the last word
                           words.addElement(s.substring(0, s.length()));
                          break;
                       } else {
                          words.addElement(s.substring(0, space));
                          s = s.substring(space + 1,  s.length());
                       }
                   }
                   
                   int lineIndex = 0;

                   Enumeration e = words.elements();
                   while (e.hasMoreElements()) {
                     String word = (String) e.nextElement();
                     // check to see if the line with the word added would be too long
                     if (( word.length()  + linevec[lineIndex].length()) < maxChars) {
                        if (lineIndex < maxLines) {
                          linevec[lineIndex] += (word + " ");
                        }
                     } 
                     else
                     {
                       if (lineIndex < maxLines)
                       {
                            lines.addElement(linevec[lineIndex]); //add the last line to vec
                            lineIndex++;  //increment to next line
                            // A word that alone reaches 20 characters still starts a new line, so
                            // a single long word can make a line wider than the limit.
                            linevec[lineIndex] += (word + " "); // else create a new line
                       }
                     }
                   }
                   // The last partly filled line is added here; when the cap was reached, it is
                   // left out.
                   if ( lineIndex < maxLines )
                   {
                      lines.addElement(linevec[lineIndex]);
                   }

                   // return the vector of lines
                   return lines;
    }
}
