/* Stand-in: endpoints of the campus stand-in server (CampusServer). */
package campus;

class SchoolEndpoints {
    static void register(CampusServer server) {
    }
}
