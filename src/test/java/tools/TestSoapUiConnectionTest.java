/*
 * Runs the imported static connection and code-list helpers against a real table. Before every
 * test the shared static fields are cleared, a new connection is opened and the table is emptied,
 * so no state leaks between tests.
 */
package tools;

import static org.junit.Assert.*;
import static tools.TestSoapUiConnection.*;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import org.junit.Before;
import org.junit.Test;

// Needs the database prepared as in README.md.
public class TestSoapUiConnectionTest {
    static final String HOST = "localhost", USER = "postgres", PWD = "postgres";

    /**
     * The cache is cleared too, or a stale array could answer getErpCodes without querying.
     */
    @Before
    public void reset() throws Exception {
        connection = null;
        erpCodes = null;
        connectDb(HOST, USER, PWD);
        connection.createStatement().execute("DELETE FROM un_cg_product");
    }

    private void insert(int from, int to) throws Exception {
        PreparedStatement st = connection.prepareStatement(
                "INSERT INTO un_cg_product (markingofthegood, lastimporttime) VALUES (?, ?)");
        for (int i = from; i < to; i++) {
            st.setString(1, "c" + i);
            // Row i is stamped i seconds past the epoch, so higher numbers are newer.
            st.setTimestamp(2, new Timestamp(i * 1000L));
            st.execute();
        }
    }

    @Test
    public void getErpCodesGivesTenNewestAndCachesThem() throws Exception {
        insert(0, 12);
        String[] codes = getErpCodes();
        assertArrayEquals(new String[] {"c11", "c10", "c9", "c8", "c7", "c6", "c5", "c4", "c3", "c2"}, codes);
        insert(12, 13);
        // The same array comes back despite the newer c12, which shows the first result was
        // cached.
        assertSame(codes, getErpCodes());
        assertEquals("c12", getErpCodesFromDb()[0]);
    }

    @Test
    public void failedQueryIsNotCached() throws Exception {
        insert(0, 1);
        closeConnection();
        // The failing query yields null; reconnecting then returns data, so that null was not
        // cached.
        assertNull(getErpCodes());
        assertNull(getErpCodesFromDb());
        connectDb(HOST, USER, PWD);
        assertEquals("c0", getErpCodes()[0]);
    }

    @Test
    public void wrongPasswordKeepsPreviousConnection() {
        Connection previous = connection;
        connectDb(HOST, USER, "wrong");
        // A failed login leaves the existing connection in place.
        assertSame(previous, connection);
    }

    @Test
    public void mainReadsCodesAndCloses() throws Exception {
        insert(0, 1);
        main(new String[] {HOST, USER, PWD});
        assertEquals("c0", erpCodes[0]);
        assertTrue(connection.isClosed());
    }
}
