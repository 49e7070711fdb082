/* Stand-in: endpoints of the campus stand-in server (CampusServer). */
package campus;

class SecurityEndpoints {
    static void register(CampusServer server) {
    }
}
