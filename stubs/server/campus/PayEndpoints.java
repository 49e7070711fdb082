/* Stand-in: endpoints of the campus stand-in server (CampusServer). */
package campus;

class PayEndpoints {
    static void register(CampusServer server) {
    }
}
