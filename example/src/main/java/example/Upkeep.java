package example;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import oracle.adf.share.dt.jps.JpsConfigEvent;
import oracle.adf.share.dt.jps.JpsConfigUtils;
import oracle.adfdt.model.ide.security.SecurityPolicyUtil;
import oracle.ide.migration.MigrationInfo;
import oracle.ide.migration.NodeMigrator;
import oracle.ide.model.Project;
import oracle.ide.model.ProjectMigrator;
import oracle.ide.model.Workspace;
import oracle.ide.net.URLFactory;
import oracle.jdeveloper.model.ApplicationContent;
import oracle.jdeveloper.xml.j2ee.war.WebAppNode;
import oracle.security.jps.v11_1.config.jaxb.JpsConfig;

/** The start's verbs that do what the host does around the filter upkeep and migration. */
class Upkeep {
    /** As the host does when a credential store is created: adds it to jps-config.xml and tells the listeners. */
    static void credstore(Workspace wsp) throws Exception {
        URL url = URLFactory.newURL(ApplicationContent.getInstance(wsp).getApplicationMetaInfURL(), "jps-config.xml");
        JpsConfig config = JpsConfigUtils.readJpsConfigFromFile(url);
        if (config == null) {
            config = JpsConfigUtils.createDefaultConfig(SecurityPolicyUtil.getAppName(wsp));
        }
        JpsConfigUtils.addCredentialStore(config);
        JpsConfigUtils.writeJpsConfigToFile(config, url);
        System.out.println("credential store added: " + url.getPath());
        JpsConfigUtils.fireCredStoreAdded(new JpsConfigEvent(config, wsp));
    }

    /** As the IDE saves an open web.xml, which tells the node listeners. */
    static void save(Project prj) throws Exception {
        WebAppNode node = WebAppNode.findInElement(prj);
        if (node == null) {
            throw new IllegalArgumentException("not a web project: " + prj.getShortLabel());
        }
        node.open();
        node.save();
        System.out.println("saved: " + node.getURL().getPath());
    }

    /** As the IDE does on opening projects of an older version: runs the project migrator over them. */
    static void migrate(Workspace wsp) throws Exception {
        List<Project> old = new ArrayList<>();
        for (Project prj : wsp.projects()) {
            if (ProjectMigrator.isMigrationNeeded(prj)) {
                old.add(prj);
            }
        }
        if (old.isEmpty()) {
            System.out.println("no project needs migration");
            return;
        }
        NodeMigrator migrator = NodeMigrator.getNodeMigrator(ProjectMigrator.MIGRATOR_NAME);
        for (MigrationInfo info : migrator.migrate(old.toArray(new Project[0]))) {
            boolean done = info.getMigrationStatus() == MigrationInfo.MIGRATION_COMPLETE;
            System.out.println((done ? "migrated: " : "migration failed: ") + info.getNode().getShortLabel());
        }
    }
}
