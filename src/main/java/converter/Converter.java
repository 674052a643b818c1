package converter;

/**
 * Two-way mapping. An implementation may refuse one direction by throwing
 * UnsupportedOperationException, as IssueFileReader does for reverse.
 */
public interface Converter<I, O> {

    O convert(I from);

    I reverse(O to);

}
