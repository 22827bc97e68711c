#!/usr/bin/env python3
"""Developer tool: finds which main sources compile now and writes the rest into the pom's exclude list.

Runs javac over src/main/java and stubs/sdk (plus generated R) again and again, each time leaving out the
files javac reports errors in, until what is left compiles; then rewrites the block between
<!--EXCLUDES--> markers in pom.xml. Needs a prior `mvn generate-sources` (R, AAR classes).
Usage: python3 build-tools/compile-loop.py [--build-dir target] [--dry-run]
"""
import os, re, subprocess, sys, tempfile, time

root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
build = sys.argv[sys.argv.index('--build-dir') + 1] if '--build-dir' in sys.argv else os.path.join(root, 'target')
dry = '--dry-run' in sys.argv
os.chdir(root)
cpfile = os.path.join(build, 'compile-classpath.txt')
subprocess.run(['mvn', '-q', '-B', 'dependency:build-classpath', '-Dmdep.outputFile=' + cpfile,
                '-DincludeScope=compile'], check=True, stdout=subprocess.DEVNULL)
cp = open(cpfile).read().strip() + ':' + os.path.join(build, 'classes')
lombok = [p for p in cp.split(':') if 'lombok' in p]
main = []
for base in ['src/main/java', 'stubs/sdk']:
    for d, _, fs in os.walk(base):
        main += [os.path.join(d, f) for f in fs if f.endswith('.java')]
extra = []
for base in [os.path.join(build, 'generated-sources/r')]:
    for d, _, fs in os.walk(base):
        extra += [os.path.join(d, f) for f in fs if f.endswith('.java')]
bad = set()
out = tempfile.mkdtemp()
while True:
    files = [f for f in main if f not in bad] + extra
    argf = os.path.join(out, 'files.txt')
    open(argf, 'w').write('\n'.join(files))
    for attempt in range(5):  # javac killed for memory (other builds running): wait and try again
        r = subprocess.run(['javac', '-J-Xmx4g', '-nowarn', '-encoding', 'UTF-8', '-source', '8', '-target', '8', '-Xmaxerrs', '100000',
                            '-processorpath', ':'.join(lombok) or cp,
                            '-cp', cp, '-d', os.path.join(out, 'classes'), '@' + argf],
                           capture_output=True, text=True)
        if r.returncode != -9:
            break
        time.sleep(30)
    errs = set()
    for line in r.stderr.splitlines():
        m = re.match(r'^(\S+\.java):\d+: error:', line)
        if m:
            errs.add(os.path.relpath(os.path.abspath(m.group(1)), root))
    stub_errs = [e for e in errs if not e.startswith(('src/main/java', 'stubs/sdk'))]
    if stub_errs:
        print('errors outside src/main/java (fix these first):', *sorted(stub_errs), sep='\n  ')
        print(r.stderr[-5000:])
        sys.exit(1)
    new = errs - bad
    print(f'{len(files) - len(extra)} files tried, {len(errs)} with errors', flush=True)
    if not errs:
        if r.returncode != 0:
            print(f'javac failed ({r.returncode}):', r.stderr[-5000:]); sys.exit(1)
        break
    if not new:
        print(r.stderr[-3000:]); sys.exit(1)
    bad |= new
excl = sorted(os.path.relpath(f, 'stubs/sdk' if f.startswith('stubs/sdk') else 'src/main/java') for f in bad)
print(f'{len(main) - len(bad)} of {len(main)} files compile; {len(bad)} excluded')
if not dry:
    pom = open('pom.xml').read()
    block = ''.join(f'            <exclude>{e}</exclude>\n' for e in excl)
    pom = re.sub(r'(<!--EXCLUDES-->\n)(.*?)(\s*</excludes>)', lambda m: m.group(1) + block.rstrip('\n') + m.group(3), pom, flags=re.S)
    open('pom.xml', 'w').write(pom)
