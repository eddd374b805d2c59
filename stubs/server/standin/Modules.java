// Stand-in for the app's backend, which can't be had: the hand-written handlers of the app's modules.
package standin;

/** Each module's class adds its agents to StandInServer.TABLES and its own operations with s.on(...). */
final class Modules {
    private Modules() { }

    static void register(StandInServer s) {
        PlanSchedule.register(s);
        SiteRecords.register(s);
        Machines.register(s);
        Documents.register(s);
        ProjectRecords.register(s);
        Mine.register(s);
        Materials.register(s);
        Attendances.register(s);
        Work.register(s);
        CompanyFinance.register(s);
    }
}
