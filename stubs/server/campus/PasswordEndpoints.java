/* Stand-in: endpoints of the campus stand-in server (CampusServer). */
package campus;

class PasswordEndpoints {
    static void register(CampusServer server) {
    }
}
