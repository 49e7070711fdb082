/* Stand-in: endpoints of the campus stand-in server (CampusServer). */
package campus;

class RecoveryEndpoints {
    static void register(CampusServer server) {
    }
}
