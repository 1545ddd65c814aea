/*
 * Prints one date or time conversion character into a StringBuilder destination through
 * String.format. Date, Calendar and Long values get a pattern of "%", then the formatter's flags,
 * then 't' or 'T' by case, then the character, and it is formatted with FormatDefaults.locale.
 * Other values go to FormatOutput.appendGeneric with a plain "%t" pattern.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;

/** {@link ConversionBase} subclass which prints date and time values such as {@link Calendar}. */
public final class DateTimeConversion extends ConversionBase {
    public final Conversion conversion;

    public DateTimeConversion(FormatOptions formatter, int index, Conversion conversion) {
        super(formatter, index);
        this.conversion = conversion;
        // The pattern is built here but not kept.
        StringBuilder stringBuilder = new StringBuilder("%");
        formatter.appendFlags(stringBuilder);
        stringBuilder.append(!formatter.isUpperCase() ? 't' : 'T').append(conversion.character);
    }

    @Override
    public final void print(FormatOutput output, Object object) {
        char character = conversion.character;
        FormatOptions formatter = (FormatOptions) super.formatter;
        StringBuilder stringBuilder = (StringBuilder) output.destination;
        // For example, no flags, upper case off and character 'Y' give "%tY", which prints the
        // four-digit year of the value.
        if ((object instanceof Date) || (object instanceof Calendar) || (object instanceof Long)) {
            StringBuilder stringBuilder2 = new StringBuilder("%");
            formatter.appendFlags(stringBuilder2);
            String dateTimeString = stringBuilder2.append(!formatter.isUpperCase() ? 't' : 'T').append(character).toString();
            stringBuilder.append(String.format(FormatDefaults.locale, dateTimeString, object));
            return;
        }
        // String.valueOf of one char always has length 1, so the builder starts with room for "%t"
        // plus the character; flags and case are not applied on this path.
        int length = String.valueOf(character).length();
        StringBuilder sb = new StringBuilder(length + 2);
        sb.append("%t");
        sb.append(character);
        FormatOutput.appendGeneric(stringBuilder, object, sb.toString());
    }
}
