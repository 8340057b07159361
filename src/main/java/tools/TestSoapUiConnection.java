/*
 * Connects over JDBC to a PostgreSQL database named set on port 5432 of a given host, then reads
 * up to ten product codes, newest import first. The static connection is shared: connectDb sets
 * it, getErpCodesFromDb reads it, and closeConnection closes it, so calls must come in that order,
 * as main shows.
 */
package tools;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class TestSoapUiConnection {
    /**
     * Stays null if connectDb fails.
     */
    public static Connection connection = null;
    /**
     * Filled on the first getErpCodes call; a null result is not kept, so the next call queries
     * again.
     */
    public static String[] erpCodes = null;

    public static String getMessage() {
        return "SoapUI can run external scrips now!";
    }

    public static void connectDb(String host, String user, String pwd) {
        System.out.println("Host:" + host);
        System.out.println("User:" + user);
        System.out.println("Pwd:" + "****");
        try {
            connection = DriverManager.getConnection(
                    String.format("jdbc:postgresql://%s:5432/set", host),
                    user, pwd);
        } catch (SQLException e) {
            System.out.println("Connection Failed!");
            e.printStackTrace();
        }
    }

    public static void closeConnection() {
        if (connection != null) {
            try {
                connection.close();
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        }
    }

    public static void main(String[] args) {
        // Needs host, user and password as the first three arguments; fewer throws
        // ArrayIndexOutOfBoundsException before connecting.
        connectDb(args[0], args[1], args[2]);
        getErpCodes();
        closeConnection();
    }


    public static String[] getErpCodes() {
        if (erpCodes == null) {
            erpCodes = getErpCodesFromDb();
        }
        return erpCodes;
    }

    public static String[] getErpCodesFromDb() {
        // Size 10 matches the query's limit, so index stays within 0 to 9; fewer rows leave the
        // remaining slots null, e.g. three rows leave seven nulls.
        String[] erpCodes = new String[10];
        int index = 0;
        // Uses the connection set by connectDb; without one, it returns null as a failed query does.
        if (connection == null) {
            return null;
        }
        try (Statement st = connection.createStatement();
                ResultSet rs = st.executeQuery("SELECT markingofthegood as erpcode FROM un_cg_product order by lastimporttime desc limit 10")) {
            while (rs.next()) {
                erpCodes[index] = rs.getString("erpcode");
                index += 1;
            }
            return erpCodes;
        } catch (SQLException ex) {
            ex.printStackTrace();
            return null;
        }
    }

}
