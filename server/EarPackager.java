import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Build-time step (run by the pom at package, kept out of the main sources): packs the compiled
 * classes into NMS.ear. Each session bean goes, with its nested classes, into the EJB module
 * {@code <MODULE_NAME>.jar} named by the MODULE_NAME of the interface it implements (a bean with no
 * such interface, e.g. a startup singleton, goes to the {@value #DEFAULT_MODULE} module); every other
 * class and resource goes to lib/nms.jar with META-INF/persistence.xml (from the descriptor dir), and
 * the runtime libraries to lib/. Needs the project's compile class path (classes and dependencies) as its own class path.
 *
 * Each web application dir (optional arguments from the fifth on, each holding WEB-INF/web.xml) whose servlet
 * classes are in the build becomes the web module {@code <display-name>.war} with that context root
 * ({@code <display-name>-web.war} where an EJB module has that name: module names must differ).
 *
 * Arguments: classes-dir runtime-libs-dir descriptor-dir output-ear [webapp-dir...]
 */
public class EarPackager {

    /**
     * Beans whose interfaces declare no MODULE_NAME are packed into this module.
     */
    static final String DEFAULT_MODULE = "config";
    /**
     * Only a class carrying one of these annotations counts as a bean; interfaces never do.
     */
    static final List<String> BEAN_ANNOTATIONS = List.of("javax.ejb.Stateless", "javax.ejb.Singleton",
            "javax.ejb.Stateful", "javax.ejb.MessageDriven");
    /** The interceptors bound to every bean, outermost first: the security check, the feature toggle, the call log, the audit log. */
    static final List<String> INTERCEPTORS = List.of("com.brivilio.nms.common.NMSSecurityInterceptor",
            "com.brivilio.nms.common.NMSToggleInterceptor", "com.brivilio.nms.common.NMSLogInterceptor",
            "com.brivilio.nms.common.enterprise.audit.ejb3.AuditLogInterceptor");
    /**
     * These dependencies are declared for the ear and again for each EJB jar.
     */
    static final List<String> SERVER_MODULES = List.of("org.picketbox", "org.jboss.ejb-client",
            "org.wildfly.naming-client", "org.apache.activemq.artemis", "org.jboss.ejb3", "org.postgresql", "com.brivilio.nms.config");

    public static void main(String[] args) throws Exception {
        // With fewer than four arguments the packager stops with an index error; arguments from
        // the fifth on are webapp dirs.
        Path classes = Paths.get(args[0]), libs = Paths.get(args[1]), descriptors = Paths.get(args[2]), ear = Paths.get(args[3]);
        ClassLoader loader = EarPackager.class.getClassLoader();
        List<Path> files;
        try (Stream<Path> walk = Files.walk(classes)) {
            // Sorting keeps the entry order the same from one run to the next.
            files = walk.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
        }
        Map<String, String> beanModule = new TreeMap<>(); // bean class name -> module
        for (Path file : files) {
            String rel = classes.relativize(file).toString().replace('\\', '/');
            // Nested classes are not examined here; the second pass puts them with their outer
            // class.
            if (!rel.endsWith(".class") || rel.contains("$")) continue;
            // Stripping ".class" (6 characters) turns "com/x/FooBean.class" into "com.x.FooBean".
            String name = rel.substring(0, rel.length() - 6).replace('/', '.');
            String module = moduleOf(name, loader);
            if (module != null) beanModule.put(name, module);
        }
        // This must run before files are split, so that a dropped bean and its nested classes land
        // in lib/.
        dropBeansWithMissingDependencies(beanModule, loader);
        Map<String, List<Path>> moduleFiles = new TreeMap<>();
        List<Path> libFiles = new ArrayList<>();
        for (Path file : files) {
            String rel = classes.relativize(file).toString().replace('\\', '/');
            String module = null;
            if (rel.endsWith(".class")) {
                String name = rel.substring(0, rel.length() - 6).replace('/', '.');
                int nested = name.indexOf('$');
                // "com.x.FooBean$1" goes with "com.x.FooBean"; resources and non-bean classes get
                // null and go to lib/.
                module = beanModule.get(nested < 0 ? name : name.substring(0, nested));
            }
            if (module != null) moduleFiles.computeIfAbsent(module, m -> new ArrayList<>()).add(file);
            else libFiles.add(file);
        }
        // lib/ cannot see the EJB modules: a class there that names a bean class fails when it loads it
        for (Path file : libFiles) {
            if (!file.toString().endsWith(".class")) continue;
            // ISO-8859-1 maps each byte to one char, so the string search is byte-exact.
            String content = new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1);
            for (String bean : beanModule.keySet()) {
                String internal = bean.replace('.', '/');
                // This is a constant-pool name: a two-byte big-endian length, then the name. For
                // an ASCII name of length 300 the prefix is 0x01 0x2C.
                String constant = "" + (char) (internal.length() >> 8) + (char) (internal.length() & 0xff) + internal;
                if (content.contains("L" + internal + ";") || content.contains(constant)) {
                    // This is only a warning; packing goes on.
                    System.out.println("[EarPackager] WARNING: " + classes.relativize(file) + " names the bean class " + bean);
                }
            }
        }
        // Interceptors missing from the classes dir are skipped; the rest keep their list order,
        // and so their call order.
        List<String> bound = INTERCEPTORS.stream() // those in the build
                .filter(i -> Files.exists(classes.resolve(i.replace('.', '/') + ".class"))).collect(Collectors.toList());

        Map<String, Path> webs = new TreeMap<>(); // web module (context root) -> its webapp dir
        for (int i = 4; i < args.length; i++) {
            Path webapp = Paths.get(args[i]);
            String web = webModule(webapp, classes);
            // A display name shared by two webapp dirs keeps the later one.
            if (web != null) webs.put(web, webapp);
        }

        Files.createDirectories(ear.toAbsolutePath().getParent());
        try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(ear))) {
            put(out, "META-INF/application.xml", applicationXml(moduleFiles.keySet(), webs.keySet()));
            for (Map.Entry<String, Path> web : webs.entrySet()) {
                Path webapp = web.getValue();
                List<Path> webFiles;
                try (Stream<Path> walk = Files.walk(webapp)) {
                    webFiles = walk.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
                }
                // The war holds only the webapp dir's files; its servlet classes are loaded from
                // lib/.
                put(out, warName(moduleFiles.keySet(), web.getKey()) + ".war", jar(webapp, webFiles, Map.of()));
            }
            put(out, "META-INF/jboss-deployment-structure.xml", deploymentStructureXml(moduleFiles.keySet()));
            for (Map.Entry<String, List<Path>> e : moduleFiles.entrySet()) {
                // Every EJB module gets the same ejb-jar.xml.
                put(out, e.getKey() + ".jar", jar(classes, e.getValue(), Map.of("META-INF/ejb-jar.xml", ejbJarXml(bound).getBytes(StandardCharsets.UTF_8))));
            }
            // The desktop client's settings stay out: the server's nms_config.xml comes from the module
            // com.brivilio.nms.config (server/start-server.sh), and its naming is the server's own.
            libFiles.removeIf(f -> List.of("jndi.properties", "nms_config.xml").contains(classes.relativize(f).toString()));
            put(out, "lib/nms.jar", jar(classes, libFiles,
                    Map.of("META-INF/persistence.xml", Files.readAllBytes(descriptors.resolve("persistence.xml")))));
            // The runtime-libs dir may be absent. Only .jar files directly inside it are packed,
            // flat under lib/.
            if (Files.isDirectory(libs)) {
                try (Stream<Path> jars = Files.list(libs)) {
                    for (Path lib : jars.filter(p -> p.toString().endsWith(".jar")).sorted().collect(Collectors.toList())) {
                        put(out, "lib/" + lib.getFileName(), Files.readAllBytes(lib));
                    }
                }
            }
        }
        System.out.println("[EarPackager] " + ear + ": " + beanModule.size() + " beans in modules " + moduleFiles.keySet()
                + ", interceptors " + bound + ", web modules " + webs.keySet());
        beanModule.forEach((bean, module) -> System.out.println("[EarPackager]   " + module + ": " + bean));
    }

    /**
     * A bean whose @DependsOn names, or whose @EJB field needs, a bean that is not in the build would
     * fail the whole deployment: it stays out of the EJB modules (its class stays in lib/) until that
     * bean comes in.
     */
    static void dropBeansWithMissingDependencies(Map<String, String> beanModule, ClassLoader loader) throws Exception {
        // Passes repeat until one drops nothing, because dropping a bean can leave another bean's
        // dependency missing. If A needs B and B needs a missing C, the first pass drops B and the
        // second drops A.
        boolean dropped = true;
        while (dropped) {
            dropped = false;
            // @DependsOn is compared by simple class name; for "x.jar#Name" only the part after
            // '#' counts.
            Set<String> names = beanModule.keySet().stream().map(n -> n.substring(n.lastIndexOf('.') + 1)).collect(Collectors.toSet());
            List<Class<?>> beans = new ArrayList<>();
            for (String bean : beanModule.keySet()) beans.add(Class.forName(bean, false, loader));
            for (Class<?> bean : beans) {
                List<String> missing = new ArrayList<>();
                javax.ejb.DependsOn dependsOn = bean.getAnnotation(javax.ejb.DependsOn.class);
                for (String name : dependsOn == null ? new String[0] : dependsOn.value()) {
                    if (!names.contains(name.substring(name.indexOf('#') + 1))) missing.add(name);
                }
                for (Class<?> k = bean; k != null && k != Object.class; k = k.getSuperclass()) {
                    try {
                        for (Field f : k.getDeclaredFields()) {
                            // An @EJB field, inherited ones included, is satisfied when any bean
                            // in the build can be assigned to its type.
                            if (f.isAnnotationPresent(javax.ejb.EJB.class)
                                    && beans.stream().noneMatch(b -> f.getType().isAssignableFrom(b))) missing.add(f.getType().getName());
                        }
                    } catch (Throwable t) {
                        // A field type that cannot be loaded counts as missing, so the bean is
                        // dropped.
                        missing.add(t.toString());
                    }
                }
                if (!missing.isEmpty()) {
                    System.out.println("[EarPackager] left out (needs " + missing + ", not in the build): " + bean.getName());
                    // This iterates the separate beans list, so removing from the map does not
                    // disturb the loop.
                    beanModule.remove(bean.getName());
                    dropped = true;
                }
            }
        }
    }

    /** The EJB module of a session bean class, or null when the class is no session bean. */
    static String moduleOf(String className, ClassLoader loader) {
        Class<?> c;
        try {
            // The class is loaded without being initialized, so no static initializer runs at
            // build time.
            c = Class.forName(className, false, loader);
            if (c.isInterface() || java.util.Arrays.stream(c.getAnnotations())
                    .noneMatch(a -> BEAN_ANNOTATIONS.contains(a.annotationType().getName()))) return null;
        } catch (Throwable t) {
            // A class that cannot be loaded is treated as no bean and goes to lib/.
            return null;
        }
        // The class comes first, then its superclasses; the first interface with a MODULE_NAME
        // wins.
        for (Class<?> k = c; k != null; k = k.getSuperclass()) {
            for (Class<?> i : k.getInterfaces()) {
                try {
                    Field f = i.getField("MODULE_NAME");
                    return String.valueOf(f.get(null));
                } catch (Throwable ignored) {
                    // no MODULE_NAME on this interface
                }
            }
        }
        return DEFAULT_MODULE;
    }

    static byte[] jar(Path root, List<Path> files, Map<String, byte[]> extra) throws IOException {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            // Extras are written first, and a file at the same path is skipped: the extra wins,
            // and the zip never sees a duplicate entry.
            for (Map.Entry<String, byte[]> e : extra.entrySet()) put(out, e.getKey(), e.getValue());
            for (Path file : files) {
                String rel = root.relativize(file).toString().replace('\\', '/');
                if (!extra.containsKey(rel)) put(out, rel, Files.readAllBytes(file));
            }
        }
        return bytes.toByteArray();
    }

    static void put(ZipOutputStream out, String name, byte[] content) throws IOException {
        out.putNextEntry(new ZipEntry(name));
        out.write(content);
        out.closeEntry();
    }

    static void put(ZipOutputStream out, String name, String content) throws IOException {
        put(out, name, content.getBytes(StandardCharsets.UTF_8));
    }

    /** The name (and context root) of the web module, or null when there is none or its servlets are not in the build. */
    static String webModule(Path webapp, Path classes) throws IOException {
        if (webapp == null || !Files.exists(webapp.resolve("WEB-INF/web.xml"))) return null;
        String xml = Files.readString(webapp.resolve("WEB-INF/web.xml"));
        // Class names are matched as word characters, dots and '$'.
        java.util.regex.Matcher servlet = java.util.regex.Pattern.compile("<servlet-class>\\s*([\\w.$]+)\\s*</servlet-class>").matcher(xml);
        while (servlet.find()) {
            String file = servlet.group(1).replace('.', '/') + ".class"; // in the classes or in a library
            // A servlet counts when it is in the classes dir or on the packager's own class path.
            if (!Files.exists(classes.resolve(file)) && EarPackager.class.getClassLoader().getResource(file) == null) {
                System.out.println("[EarPackager] web module left out (servlet " + servlet.group(1) + " not in the build)");
                return null;
            }
        }
        // A display name with characters other than word characters and '-' is not matched; the
        // web module is then left out.
        java.util.regex.Matcher name = java.util.regex.Pattern.compile("<display-name>\\s*([\\w-]+)\\s*</display-name>").matcher(xml);
        return name.find() ? name.group(1) : null;
    }

    /** The web module's name: its context root, or {@code <context root>-web} where an EJB module has that name. */
    static String warName(Set<String> modules, String web) {
        // An EJB module "nx" and a web module "nx" give "nx-web.war", and the context root stays
        // "nx".
        return modules.contains(web) ? web + "-web" : web;
    }

    static String applicationXml(Set<String> modules, Set<String> webs) {
        StringBuilder s = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<application xmlns=\"http://xmlns.jcp.org/xml/ns/javaee\" version=\"8\">\n"
                + "  <application-name>NMS</application-name>\n");
        for (String m : modules) s.append("  <module><ejb>").append(m).append(".jar</ejb></module>\n");
        for (String web : webs) {
            // The context root is the display name, even when the war name has "-web" added.
            s.append("  <module><web><web-uri>").append(warName(modules, web)).append(".war</web-uri><context-root>").append(web)
                    .append("</context-root></web></module>\n");
        }
        return s.append("  <library-directory>lib</library-directory>\n</application>\n").toString();
    }

    static String deploymentStructureXml(Set<String> modules) {
        StringBuilder deps = new StringBuilder("    <dependencies>\n");
        for (String m : SERVER_MODULES) deps.append("      <module name=\"").append(m).append("\"/>\n");
        deps.append("    </dependencies>\n");
        StringBuilder s = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<jboss-deployment-structure xmlns=\"urn:jboss:deployment-structure:1.2\">\n"
                + "  <ear-subdeployments-isolated>false</ear-subdeployments-isolated>\n"
                + "  <deployment>\n").append(deps).append("  </deployment>\n");
        for (String m : modules) {
            s.append("  <sub-deployment name=\"").append(m).append(".jar\">\n").append(deps).append("  </sub-deployment>\n");
        }
        return s.append("</jboss-deployment-structure>\n").toString();
    }

    static String ejbJarXml(List<String> interceptors) {
        StringBuilder s = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<ejb-jar xmlns=\"http://xmlns.jcp.org/xml/ns/javaee\" version=\"3.2\">\n");
        // With no interceptors in the build, the EJB modules get an empty ejb-jar.
        if (!interceptors.isEmpty()) {
            s.append("  <interceptors>\n");
            for (String i : interceptors) s.append("    <interceptor><interceptor-class>").append(i).append("</interceptor-class></interceptor>\n");
            // The "*" binding applies to every bean of the module, in the listed order.
            s.append("  </interceptors>\n  <assembly-descriptor>\n    <interceptor-binding>\n      <ejb-name>*</ejb-name>\n");
            for (String i : interceptors) s.append("      <interceptor-class>").append(i).append("</interceptor-class>\n");
            s.append("    </interceptor-binding>\n  </assembly-descriptor>\n");
        }
        return s.append("</ejb-jar>\n").toString();
    }
}
