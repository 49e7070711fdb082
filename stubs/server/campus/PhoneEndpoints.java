/* Stand-in: endpoints of the campus stand-in server (CampusServer). */
package campus;

class PhoneEndpoints {
    static void register(CampusServer server) {
    }
}
