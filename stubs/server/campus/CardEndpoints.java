/* Stand-in: endpoints of the campus stand-in server (CampusServer). */
package campus;

class CardEndpoints {
    static void register(CampusServer server) {
    }
}
