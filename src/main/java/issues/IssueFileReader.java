/*
 * Reads issues from a text file that holds one JSON issue per line. Each line goes to the shared
 * IssueJsonConverter, and the results are collected in file order. convert and reverse are untyped
 * entry points that cast their argument and delegate to readIssues and writeIssues.
 */
package issues;

import com.bugfender.sdk.a.a.f.e_2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

import converter.Converter;

public class IssueFileReader implements Converter {
    private final IssueJsonConverter parser;

    public IssueFileReader(IssueJsonConverter parser) {
        this.parser = parser;
    }

    @Override
    public Object convert(Object file) {
        return readIssues((File) file);
    }

    @Override
    public Object reverse(Object list) {
        return writeIssues((List<e_2>) list);
    }

    /**
     * A file that cannot be opened gives an empty list, since FileNotFoundException is an
     * IOException.
     */
    public List<e_2> readIssues(File input) {
        try {
            return scanIssues(input);
        } catch (IOException ignore) {
            return Collections.emptyList();
        }
    }

    private List<e_2> scanIssues(File input) throws FileNotFoundException {
        Scanner scanner = new Scanner(new BufferedReader(new FileReader(input)));
        List<e_2> result = new ArrayList<>();
        try {
            while (scanner.hasNextLine()) {
                result.add(parser.parseIssue(scanner.nextLine()));
            }
        } finally {
            // Runs even when parsing a line throws, and closing the Scanner also closes the
            // readers it wraps.
            scanner.close();
        }
        return result;
    }

    public File writeIssues(List<e_2> issues) {
        // Always throws, so reverse never returns a value.
        throw new UnsupportedOperationException("from(List<Issue> value) not supported");
    }
}
