// build/android-prep.groovy -- run by the aggregator pom (build-helper-maven-plugin:bsh-property, phase
// validate) BEFORE any module resolves its dependencies. For each module with src/main/AndroidManifest.xml
// it edits that module's model (dependencies, dependencyManagement, source roots, test resources), which
// Maven resolves and compiles against when it builds the module. (A mojo inside the module itself cannot
// do this: Maven resolves a module's dependencies before the first mojo of the module runs.)
//
//  1. Versions, Gradle-style: collects the raw dependency graph (POMs only, no conflict resolution) and
//     manages every group:artifact at the highest version met (both as jar and as aar), repeating until
//     stable; versions the pom manages itself are kept. This settles the strict ranges [x,x] that
//     androidx POMs carry (Maven's nearest-wins fails on them) and keeps jar- and aar-typed references
//     to one library at one version.
//  2. AARs: for every library whose POM says <packaging>aar</packaging> (or that is asked for as type
//     aar), downloads the .aar, unpacks it under target/android/aars/, installs its classes.jar into the
//     local repository as the plain jar of the same coordinates, and adds that jar as a direct
//     dependency (scope as reached), so that it is on the compile, kapt and test class paths.
//  3. aapt: links src/main/res plus every AAR's res/ (copied and sanitised for the API-29 framework
//     aapt links against) into target/android/resources.ap_, with R.java for the app package and, by
//     --extra-packages, for every library package (libraries load their own R classes at run time).
//  4. writes com/android/tools/test_config.properties (read by Robolectric 4.18.1: android_merged_manifest,
//     android_resource_apk, android_custom_package) into a test resource directory.
import org.eclipse.aether.DefaultRepositorySystemSession
import org.eclipse.aether.RepositorySystem
import org.eclipse.aether.artifact.DefaultArtifact
import org.eclipse.aether.collection.CollectRequest
import org.eclipse.aether.graph.Dependency as ADependency
import org.eclipse.aether.graph.Exclusion
import org.eclipse.aether.resolution.ArtifactRequest
import org.eclipse.aether.installation.InstallRequest
import org.apache.maven.model.Dependency as MDependency
import org.apache.maven.model.DependencyManagement
import java.util.zip.ZipFile
import java.util.jar.JarOutputStream

def log = org.slf4j.LoggerFactory.getLogger('android-prep')
def t0 = System.currentTimeMillis()
def outRoot = new File(project.build.directory, 'android')   // the aggregator's target/: a module's clean keeps it
def framework = project.properties['aapt.framework'] ?: '/usr/share/android-framework-res/framework-res.apk'
def aarDir = new File(outRoot, 'aars')

RepositorySystem sys = session.container.lookup(RepositorySystem)
def rs = session.repositorySession
def lrm = rs.localRepositoryManager
def localBase = rs.localRepository.basedir
def rawSession = new DefaultRepositorySystemSession(rs)
rawSession.dependencyGraphTransformer = null

def toDep = { MDependency d ->
    String ext = d.type == 'test-jar' ? 'jar' : (d.type ?: 'jar')
    String cls = d.type == 'test-jar' ? 'tests' : (d.classifier ?: '')
    new ADependency(new DefaultArtifact(d.groupId, d.artifactId, cls, ext, d.version), d.scope ?: 'compile',
            d.optional as Boolean, d.exclusions.collect { new Exclusion(it.groupId, it.artifactId, '*', '*') })
}
def localFile = { a -> new File(localBase, lrm.getPathForLocalArtifact(a)) }
def packagingCache = [:]
def packagingOf = { String g, String a, String v ->
    packagingCache.computeIfAbsent("$g:$a:$v".toString()) {
        def pom = localFile(new DefaultArtifact(g, a, '', 'pom', v))
        if (!pom.exists()) return 'jar'
        def m = (pom.getText('UTF-8') =~ /(?s)<packaging>\s*([^<\s]+)\s*<\/packaging>/)
        m.find() ? m.group(1) : 'jar'
    }
}
def vkey = { String v -> v.split(/[.\-]/).collect { it.isInteger() ? String.format('%09d', it as int) : it } }
def vcmp = { String x, String y ->
    def a = vkey(x), b = vkey(y)
    for (int i = 0; i < Math.min(a.size(), b.size()); i++) { int c = a[i] <=> b[i]; if (c) return c }
    a.size() <=> b.size()
}
def scopeRank = [compile: 0, provided: 1, runtime: 2, system: 3, test: 4]
def childScope = { String parent, String child ->
    if (parent == 'test') return 'test'
    if (parent == 'provided') return 'provided'
    if (parent == 'runtime' && child == 'compile') return 'runtime'
    child ?: 'compile'
}
def unzip = { File zip, File dest ->
    dest.mkdirs()
    new ZipFile(zip).withCloseable { zf ->
        zf.entries().each { e ->
            def f = new File(dest, e.name)
            if (!f.canonicalPath.startsWith(dest.canonicalPath)) return
            if (e.directory) { f.mkdirs() } else { f.parentFile.mkdirs(); f.withOutputStream { o -> o << zf.getInputStream(e) } }
        }
    }
}

// a module's Android tree is src/ beside its pom, or the folder its property android.src names
def srcOf = { pr -> new File(pr.properties['android.src'] ?: new File(pr.basedir, 'src').path).canonicalFile }
def androidModules = session.projects.findAll { new File(srcOf(it), 'main/AndroidManifest.xml').exists() }
androidModules.each { p ->
    def out = new File(outRoot, p.artifactId); out.mkdirs()
    def repos = p.remoteProjectRepositories
    // ---------- 1. versions ----------
    def userManaged = [:]   // "g:a" -> version (any type)
    p.dependencyManagement?.dependencies?.each { userManaged["${it.groupId}:${it.artifactId}".toString()] = it.version }
    p.dependencies.each { if (it.version) userManaged.putIfAbsent("${it.groupId}:${it.artifactId}".toString(), it.version) }
    def injected = [:]      // "g:a" -> version
    def info = [:]          // "g:a" -> [versions:Set, types:Set, scope:String, depth:int]
    for (int round = 1; ; round++) {
        def req = new CollectRequest()
        req.repositories = repos
        p.dependencies.each { req.addDependency(toDep(it)) }
        p.dependencyManagement?.dependencies?.each { req.addManagedDependency(toDep(it)) }
        (userManaged + injected).each { ga, v ->   // after the pom's own entries: the first entry wins
            def (g, a) = ga.split(':')
            ['jar', 'aar'].each { t -> req.addManagedDependency(new ADependency(new DefaultArtifact(g, a, '', t, v), null)) }
        }
        def root = sys.collectDependencies(rawSession, req).root
        info = [:]
        def seen = new IdentityHashMap()
        def queue = new ArrayDeque()
        root.children.each { queue.add([it, it.dependency.scope ?: 'compile', 1]) }
        while (!queue.isEmpty()) {
            def (n, scope, depth) = queue.poll()
            def a = n.artifact
            def ga = "${a.groupId}:${a.artifactId}".toString()
            def i = info.computeIfAbsent(ga) { [versions: new TreeSet(), types: new HashSet(), scope: scope, depth: depth] }
            if (!a.classifier) i.versions << a.version
            i.types << a.extension
            if (scopeRank[scope] < scopeRank[i.scope]) i.scope = scope
            def key = [n, scope]
            if (seen.containsKey(n) && scopeRank[seen[n]] <= scopeRank[scope]) continue
            seen[n] = scope
            n.children.each { c -> queue.add([c, childScope(scope, c.dependency.scope), depth + 1]) }
        }
        def next = [:]
        info.each { ga, i -> if (!userManaged.containsKey(ga) && i.versions) next[ga] = i.versions.max(vcmp) }
        if (next == injected) { log.info("[android-prep] versions settled after ${round} rounds: ${info.size()} libraries"); break }
        if (round >= 8) throw new RuntimeException('[android-prep] versions did not settle in 8 rounds')
        injected = next
    }
    def chosen = { String ga -> userManaged[ga] ?: injected[ga] }

    // ---------- 2. AARs ----------
    def libs = []   // [ga, version, dir, depth]
    info.each { ga, i ->
        def (g, a) = ga.split(':')
        def v = chosen(ga)
        if (!v) return
        boolean isAar = i.types.contains('aar') || packagingOf(g, a, v) == 'aar'
        if (!isAar) return
        def aarArt = new DefaultArtifact(g, a, '', 'aar', v)
        def aarFile = sys.resolveArtifact(rs, new ArtifactRequest(aarArt, repos, null)).artifact.file
        def dir = new File(aarDir, "${g}-${a}-${v}")
        def stamp = new File(dir, '.unpacked')
        if (!stamp.exists() || stamp.text != aarFile.path) { dir.deleteDir(); unzip(aarFile, dir); stamp.text = aarFile.path }
        def jarArt = new DefaultArtifact(g, a, '', 'jar', v)
        if (!localFile(jarArt).exists()) {
            // classes.jar plus any libs/*.jar (emoji2 ships libs/repackaged.jar), merged into one jar
            def parts = [new File(dir, 'classes.jar')].findAll { it.exists() } +
                    (new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') }?.sort() ?: [])
            def merged = new File(dir, 'maven-classes.jar')
            def names = new HashSet()
            new JarOutputStream(merged.newOutputStream()).withCloseable { jos ->
                parts.each { part ->
                    new ZipFile(part).withCloseable { zf ->
                        zf.entries().each { e ->
                            if (e.directory || !names.add(e.name)) return
                            jos.putNextEntry(new java.util.zip.ZipEntry(e.name)); jos << zf.getInputStream(e); jos.closeEntry()
                        }
                    }
                }
            }
            sys.install(rs, new InstallRequest().addArtifact(jarArt.setFile(merged)))
            log.debug("[android-prep] installed the classes of ${g}:${a}:aar:${v} as its jar")
        }
        libs << [ga, v, dir, i.depth]
    }

    // the project model that Maven is about to resolve
    def dm = p.model.dependencyManagement
    if (dm == null) { dm = new DependencyManagement(); p.model.dependencyManagement = dm }
    (userManaged + injected).each { ga, v ->
        def (g, a) = ga.split(':')
        ['jar', 'aar'].each { t -> dm.addDependency(new MDependency(groupId: g, artifactId: a, version: v, type: t)) }
    }
    def declared = p.dependencies.findAll { (it.type ?: 'jar') == 'jar' && !it.classifier }.collect { "${it.groupId}:${it.artifactId}".toString() } as Set
    libs.each { ga, v, dir, depth ->
        if (declared.contains(ga)) return
        def (g, a) = ga.split(':')
        p.dependencies.add(new MDependency(groupId: g, artifactId: a, version: v, type: 'jar', scope: info[ga].scope))
    }
    new File(out, 'libraries.txt').text = info.keySet().sort().collect { ga ->
        "${ga}:${chosen(ga)}\t${info[ga].scope}\t${libs.any { it[0] == ga } ? 'aar' : 'jar'}"
    }.join('\n') + '\n'
    log.info("[android-prep] ${libs.size()} AARs on the class path (see ${new File(out, 'libraries.txt')})")

    // ---------- 3. aapt ----------
    // aapt links against Debian's framework-res.apk (API 29); newer libraries name attributes it lacks
    // (android:lStar, ...). Copy each library res/ dropping what the API-29 framework cannot link.
    def frameworkAttrs = null
    def sanitize = { File res, File dest ->
        if (frameworkAttrs == null) {
            def pr = new ProcessBuilder('aapt', 'dump', 'resources', framework).redirectErrorStream(true).start()
            frameworkAttrs = new HashSet()
            pr.inputStream.eachLine { l -> def m = l =~ /spec resource 0x[0-9a-f]+ android:attr\/([A-Za-z0-9_]+)/; if (m.find()) frameworkAttrs << m.group(1) }
            pr.waitFor()
            if (frameworkAttrs.size() < 1000) throw new RuntimeException("could not read the attrs of $framework (apt-get install aapt android-framework-res)")
        }
        def dropped = [] as Set
        res.listFiles().each { sub ->
            def v = (sub.name =~ /-v(\d+)(-|$)/)
            if (v.find() && (v.group(1) as int) > 29) { dropped << sub.name; return }
            sub.listFiles().each { f ->
                def target = new File(dest, "${sub.name}/${f.name}")
                target.parentFile.mkdirs()
                if (!f.name.endsWith('.xml')) { target.bytes = f.bytes; return }
                def x = f.getText('UTF-8')
                def unknown = { String n -> !frameworkAttrs.contains(n) }
                x = x.replaceAll(/(?s)<attr\s+name="android:([A-Za-z0-9_]+)"\s*\/>/) { all, n -> unknown(n) ? '' : all }
                x = x.replaceAll(/(?s)<attr\s+name="android:([A-Za-z0-9_]+)"\s*>.*?<\/attr>/) { all, n -> unknown(n) ? '' : all }
                x = x.replaceAll(/(?s)<item\s+name="android:([A-Za-z0-9_]+)"\s*>[^<]*<\/item>/) { all, n -> unknown(n) ? '' : all }
                x = x.replaceAll(/(?s)<item\s+name="android:([A-Za-z0-9_]+)"\s*\/>/) { all, n -> unknown(n) ? '' : all }
                // aapt (v1) knows no <id name="x"/> shorthand (aapt2 does)
                x = x.replaceAll(/<id\s+name="([^"]+)"\s*\/>/, '<item name="$1" type="id"/>')
                if (!sub.name.startsWith('values')) {
                    x = x.replaceAll(/\s+android:([A-Za-z0-9_]+)="[^"]*"/) { all, n -> unknown(n) ? '' : all }
                }
                target.setText(x, 'UTF-8')
            }
        }
        if (dropped) log.debug("[android-prep] ${res}: dropped ${dropped}")
    }

    def resIn = new File(srcOf(p), 'main/res')
    def manifest = new File(srcOf(p), 'main/AndroidManifest.xml')
    def assets = new File(srcOf(p), 'main/assets')
    def appPkg = (manifest.text =~ /package="([^"]+)"/).with { it.find() ? it.group(1) : null }
    def rDir = new File(out, 'r'); rDir.deleteDir(); rDir.mkdirs()
    def apk = new File(out, 'resources.ap_')
    def sanitized = new File(out, 'libres'); sanitized.deleteDir()
    def resDirs = []
    def extraPkgs = new LinkedHashSet()
    libs.sort { it[3] }.each { ga, v, dir, depth ->
        def mf = new File(dir, 'AndroidManifest.xml')
        def pkg = mf.exists() ? (mf.text =~ /package="([^"]+)"/).with { it.find() ? it.group(1) : null } : null
        def rtxt = new File(dir, 'R.txt')
        def res = new File(dir, 'res')
        if (pkg && pkg != appPkg && ((rtxt.exists() && rtxt.length() > 0) || res.exists())) extraPkgs << pkg
        if (res.exists() && res.list()?.length) {
            def dest = new File(sanitized, ga.replace(':', '-'))
            sanitize(res, dest)
            if (dest.exists() && dest.list()?.length) resDirs << dest
        }
    }
    def cmd = ['aapt', 'package', '-f', '--auto-add-overlay', '--no-version-vectors',
               '-m', '-M', manifest.path, '-I', framework, '-F', apk.path, '-J', rDir.path]
    if (resIn.exists()) cmd += ['-S', resIn.path]
    resDirs.each { cmd += ['-S', it.path] }
    if (assets.exists()) cmd += ['-A', assets.path]
    if (extraPkgs) cmd += ['--extra-packages', extraPkgs.join(':')]
    def proc = new ProcessBuilder(cmd).redirectErrorStream(true).start()
    def text = proc.inputStream.text
    int rc = proc.waitFor()
    new File(out, 'aapt.log').text = cmd.join(' ') + '\n' + text
    if (rc != 0) throw new RuntimeException("aapt failed (rc=$rc), see ${new File(out, 'aapt.log')}:\n" + text.readLines().take(40).join('\n'))

    // ---------- 4. Robolectric's build-system API file ----------
    def cfgRoot = new File(out, 'test-config')
    def cfgDir = new File(cfgRoot, 'com/android/tools'); cfgDir.mkdirs()
    def props = new Properties()
    props['android_merged_manifest'] = manifest.absolutePath
    props['android_resource_apk'] = apk.absolutePath
    props['android_custom_package'] = appPkg
    new File(cfgDir, 'test_config.properties').withWriter { props.store(it, 'written by build/android-prep.groovy') }

    // ---------- 5. sources ----------
    // stubs/android: stand-ins of unserved libraries, built into the app; stubs/server: the API
    // server's stand-in, built for the tests and the start command only
    def stubs = new File(project.basedir, 'stubs')
    if (new File(stubs, 'android').exists()) p.addCompileSourceRoot(new File(stubs, 'android').path)
    if (new File(stubs, 'server').exists()) p.addTestCompileSourceRoot(new File(stubs, 'server').path)
    p.addCompileSourceRoot(rDir.path)   // kotlin-maven-plugin (kapt too) and javac read compileSourceRoots
    def tr = new org.apache.maven.model.Resource(); tr.directory = cfgRoot.path
    p.addTestResource(tr)
    log.info("[android-prep] aapt ok: ${resDirs.size()} library res dirs, R for ${extraPkgs.size() + 1} packages; ${System.currentTimeMillis() - t0} ms")
}
